/*
 * Lists help entries of one type from the /home/czList endpoint in a pull-to-refresh ListView and
 * opens the tapped entry in CustomerServiceDetailAty. The type arrives as the KEY_TYPE extra; it
 * picks the screen title and is sent with every request. initData and a pull-down reset the shared
 * offset mPageIndex to 0, and a load-more adds 10. The POST result returns through updateSuccess
 * or updateResponseError, which match it by the stored task id and either replace or extend the
 * adapter's rows.
 */
package com.quavero.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.ImageManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.ViewUtil;
import com.quavero.adapter.CustomerServiceAdapter;
import com.quavero.model.response.RespCzList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;

/**
 * <p>
 * Description: 智能客服、操作说明等列表类
 * </p>
 */
public class CustomerServiceAty extends OOBaseAppCompatActivity implements AdapterView
        .OnItemClickListener {
    /**
     * Intent extra naming the list type. "0" titles the screen as operating instructions; any
     * other value, including a missing one, titles it as smart customer service.
     */
    public static final String KEY_TYPE = "key_type";
    private PtrClassicFrameLayout mPtrFL;
    private ListView lv;
    private View mFootView;
    private CustomerServiceAdapter mAdapter;
    /**
     * Start offset, in items, of the next request; the range sent runs from this value to this
     * value plus 10.
     */
    private int mPageIndex = 0;
    private String mType;

    @Override
    protected int layoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initView() {
        // The type must be read before initTitle, which chooses the heading from it.
        mType = getIntent().getStringExtra(KEY_TYPE);
        initTitle();
        mPtrFL = (PtrClassicFrameLayout) findViewById(R.id.pcfl);
        lv = (ListView) findViewById(R.id.lv);
        // The no-data view is added as a list footer before setAdapter, which older ListView
        // versions require, and starts hidden; updateSuccess shows it when a load-more returns
        // nothing.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_no_data, null);
        lv.addFooterView(mFootView);
        mFootView.setVisibility(View.GONE);

        mAdapter = new CustomerServiceAdapter(this);
        lv.setAdapter(mAdapter);

        initRefresh();
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mPageIndex = 0;
        reqCzList(mType, mPageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void initTitle() {
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        if ("0".equals(mType)) {
            titleTV.setText("操作说明");
        } else {
            titleTV.setText("智能客服");
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void initRefresh() {
        mPtrFL.setLastUpdateTimeRelateObject(this);
        mPtrFL.setResistance(2);
        mPtrFL.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrFL.setDurationToClose(400);
        mPtrFL.setKeepHeaderWhenRefresh(true);
        mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrFL.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down hides the footer, restarts at offset 0 and disables load-more until
                // the first page shows there are rows.
                mFootView.setVisibility(View.GONE);
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                mPageIndex = 0;
                reqCzList(mType, mPageIndex);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPageIndex += 10;
                reqCzList(mType, mPageIndex);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer row, so the last-position check is met when the
                // footer is on screen. Load-more then starts only if the current mode allows it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ImageManager.getInstance().resume();
                    if (view.getLastVisiblePosition() == view.getCount() - 1
                            && (mPtrFL.getMode() == PtrFrameLayout.Mode.BOTH || mPtrFL.getMode() ==
                            PtrFrameLayout.Mode.LOAD_MORE)) {
                        mPtrFL.autoLoadMore();
                    }
                } else {
                    ImageManager.getInstance().pause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RespCzList.Values data = ViewUtil.getItem(parent, view, position, id);
        // The tapped entry goes to the detail screen as a serializable extra under KEY_DATA, which
        // that screen reads back in initView.
        if (data != null) {
            Intent it = new Intent(this, CustomerServiceDetailAty.class);
            it.putExtra(CustomerServiceDetailAty.KEY_DATA, data);
            startActivity(it);
        }
    }

    /**
     * 获取智能客服操作说明的列表接口
     */
    private String idCzList;

    /**
     * Sends the type plus the item range; for example, offset 10 gives startPages=10 and
     * endPages=20. The returned task id is kept in idCzList so the callbacks can pick out this
     * request's response.
     */
    private void reqCzList(String type, int startPages) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/czList");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("startPages", startPages + "");
        params.put("endPages", (startPages + 10) + "");
        request.setParams(params);
        idCzList = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        // Closes the header or load-more indicator for every response, whether or not its id
        // matches.
        mPtrFL.refreshComplete();
        if (taskid.equals(idCzList)) {
            RespCzList data = JsonHelper.getObjFromJson(json, RespCzList.class);
            // With no rows, load-more is switched off. At offset 0 the adapter is cleared and a
            // no-data toast shown; on a later page the footer appears with a no-more-data toast.
            if (data.nameValuePairs.data.nameValuePairs.list.values == null || data.nameValuePairs
                    .data.nameValuePairs.list.values.isEmpty()) {
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                if (mPageIndex == 0) {
                    mAdapter.clear();
                    showToast("暂无数据");
                    mFootView.setVisibility(View.GONE);
                } else {
                    mPageIndex--;
                    showToast("没有更多数据了");
                    mFootView.setVisibility(View.VISIBLE);
                }
            } else {
                // Rows on the first page replace the adapter contents and turn load-more on; rows
                // from later pages are appended.
                if (mPageIndex == 0) {
                    mPtrFL.setMode(PtrFrameLayout.Mode.BOTH);
                    mAdapter.addWithClear(data.nameValuePairs.data.nameValuePairs.list.values);
                } else {
                    mAdapter.addAll(data.nameValuePairs.data.nameValuePairs.list.values);
                }
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
        mPtrFL.refreshComplete();
        // Only a failed load-more is rewound, e.g. 30 back to 20; a failed first load leaves the
        // offset at 0.
        if (taskid.equals(idCzList) && mPageIndex > 0) {
            mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
        }
    }
}
