/*
 * Lists entries from /home/czList in pages of 10 and opens a tapped entry in WebActivity, with its
 * title and with its content as the URL. The KEY_TYPE extra is sent as the request type and picks
 * the title. Pull-to-refresh resets the offset to 0, and load-more advances it by 10. Reaching the
 * bottom of the list while scrolling is idle triggers load-more when the frame's mode allows it.
 * mPageIndex is shared by the refresh handlers and the response callbacks, which use it to decide
 * whether to replace or append results.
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
import com.quavero.adapter.OperationAdapter;
import com.quavero.model.response.RespCzList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;

/**
 * 操作说明、智能客服
 */
public class OperationActivity extends OOBaseAppCompatActivity implements AdapterView.OnItemClickListener {
    private OperationAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFL;
    private ListView lv;
    public static final String KEY_TYPE = "key_type";//0:操作说明 其他:智能客服
    private String mType;
    /**
     * The no-data footer is shown only when a load-more returns no items.
     */
    private View mFootView;

    @Override
    protected int layoutId() {
        return R.layout.activity_operation;
    }

    @Override
    protected void initView() {
        mType = getIntent().getStringExtra(KEY_TYPE);
        initTitle();
        mPtrFL = (PtrClassicFrameLayout) findViewById(R.id.pcfl);
        lv = (ListView) findViewById(R.id.lv);
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_no_data, null);
        // The footer is added before setAdapter, which ListView required on older platform
        // versions. It starts hidden.
        lv.addFooterView(mFootView);
        mFootView.setVisibility(View.GONE);
        mAdapter = new OperationAdapter(this);
        lv.setAdapter(mAdapter);
        initRefresh();
        lv.setOnItemClickListener(this);
    }

    /**
     * This is an item offset, not a page number: 0, 10, 20 and so on.
     */
    private int mPageIndex = 0;

    @Override
    protected void initData() {
        mPageIndex = 0;
        reqCzList(mType, mPageIndex);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initTitle() {
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        if ("0".equals(mType))
            titleTV.setText("操作说明");
        else
            titleTV.setText("智能客服");
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        RespCzList.Values data = ViewUtil.getItem(adapterView, view, position, id);
        if (data != null) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("key_title", data.nameValuePairs.title);
            intent.putExtra("key_url", data.nameValuePairs.content);
            startActivity(intent);
        }
    }

    private void initRefresh() {
        mPtrFL.setLastUpdateTimeRelateObject(this);
        mPtrFL.setResistance(2f);
        mPtrFL.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrFL.setDurationToClose(400);
        mPtrFL.setKeepHeaderWhenRefresh(true);
        // Only pull-to-refresh is allowed until a first page comes back with data and
        // updateSuccess switches the mode to BOTH.
        mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrFL.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFootView.setVisibility(View.GONE);
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                mPageIndex = 0;
                reqCzList(mType, mPageIndex);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Example: from offset 10 this moves to 20 and requests items 20 to 30.
                mPageIndex = mPageIndex + 10;
                reqCzList(mType, mPageIndex);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Image loading is paused while the list moves and resumed once it stops.
                    ImageManager.getInstance().resume();
                    // getCount includes the footer, so this matches when the footer row, or the
                    // last item if there is no footer, is visible.
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        if (mPtrFL.getMode() == PtrFrameLayout.Mode.BOTH
                                || mPtrFL.getMode() == PtrFrameLayout.Mode.LOAD_MORE)
                            mPtrFL.autoLoadMore();
                    }
                } else {
                    ImageManager.getInstance().pause();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void reqCzList(String type, int startPages) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/czList");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("startPages", startPages + "");
        // endPages is always startPages + 10. For example, offset 0 sends 0 and 10.
        params.put("endPages", (startPages + 10) + "");
        request.setParams(params);
        idCzList = HttpManager.getInstance().requestPost(request, this);
    }

    private String idCzList;

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        // The refresh or load-more indicator is closed on every reply, before the task id is
        // checked.
        mPtrFL.refreshComplete();
        if (taskid.equals(idCzList)) {
            RespCzList data = JsonHelper.getObjFromJson(json, RespCzList.class);
            if (data.nameValuePairs.data.nameValuePairs.list.values == null
                    || data.nameValuePairs.data.nameValuePairs.list.values.isEmpty()) {
                // With no items, load-more is turned off until a refresh brings data back.
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                // An offset of 0 covers both the first load and a pull-to-refresh. In that case
                // the list is cleared, not left stale.
                if (mPageIndex == 0) {
                    mAdapter.clear();
                    showToast("暂无数据");
                    mFootView.setVisibility(View.GONE);
                } else {
                    mPageIndex -= 1;
                    showToast("没有更多数据了");
                    mFootView.setVisibility(View.VISIBLE);
                }
            } else {
                // A first page replaces the list and enables load-more. Later pages are appended.
                if (mPageIndex == 0) {
                    mPtrFL.setMode(PtrFrameLayout.Mode.BOTH);
                    mAdapter.addWithClear(data.nameValuePairs.data.nameValuePairs.list.values);
                } else
                    mAdapter.addAll(data.nameValuePairs.data.nameValuePairs.list.values);
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
        mPtrFL.refreshComplete();
        // A failed load-more rolls back the offset. For example, a failure at 20 returns to 10, so
        // the next load-more asks for 20 again. A failure at offset 0 has nothing to roll back.
        if (taskid.equals(idCzList) && mPageIndex > 0) {
            mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
        }
    }
}
