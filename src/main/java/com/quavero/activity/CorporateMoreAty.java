/*
 * Shows a pull-to-refresh grid of partner groups, loaded page by page from the /home/groupList
 * endpoint, and opens the tapped entry's URL in WebActivity. initView wires up the views, adapter,
 * title and refresh handler. initData and a pull-down reset the shared offset mPageIndex to 0 and
 * call reqGroupList, while a load-more advances it by 10. The POST result comes back through
 * updateSuccess or updateResponseError, which match it against the stored task id, then fill or
 * extend the adapter and switch the frame between refresh-only and refresh-plus-load-more modes.
 */
package com.quavero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.ImageManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.ViewUtil;
import com.quavero.adapter.MainCorporateAdapter;
import com.quavero.model.response.RespGroupList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;

/**
 * <p>
 * Description: 合作伙伴列表
 * </p>
 */
public class CorporateMoreAty extends OOBaseAppCompatActivity implements AdapterView.OnItemClickListener {
    private PtrClassicFrameLayout mPtrFL;
    private GridView mGridView;
    private TextView mFootView;
    private MainCorporateAdapter mAdapter;
    /**
     * Start offset, in items, of the next request: 0 for the first page, then 10, 20 and so on.
     * reqGroupList asks for the range from this value to this value plus 10.
     */
    private int mPageIndex = 0;

    @Override
    protected int layoutId() {
        return R.layout.activity_corporate_more;
    }

    @Override
    protected void initView() {
        mPtrFL = (PtrClassicFrameLayout) findViewById(R.id.pcfl);
        mGridView = (GridView) findViewById(R.id.gv);
        mFootView = (TextView) findViewById(R.id.no_data_tv);
        // The no-data footer stays hidden until a load-more comes back empty.
        mFootView.setVisibility(View.GONE);

        mAdapter = new MainCorporateAdapter(this);
        mGridView.setAdapter(mAdapter);

        initTitle();
        initRefresh();
        mGridView.setOnItemClickListener(this);
    }


    private void initTitle() {
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText("合作伙伴");
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPageIndex = 0;
        reqGroupList(mPageIndex);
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

    private void initRefresh() {
        mPtrFL.setLastUpdateTimeRelateObject(this);
        mPtrFL.setResistance(2);
        mPtrFL.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrFL.setDurationToClose(400);
        mPtrFL.setKeepHeaderWhenRefresh(true);
        // Starts in refresh-only mode so no load-more can begin before the first page arrives;
        // updateSuccess switches to BOTH once that page has items.
        mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrFL.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down restarts from offset 0 and drops back to refresh-only mode until the
                // new first page shows there are items.
                mFootView.setVisibility(View.GONE);
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                mPageIndex = 0;
                reqGroupList(mPageIndex);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advances by one page of 10, e.g. from 10 to 20, so the request covers items 20
                // to 30.
                mPageIndex += 10;
                reqGroupList(mPageIndex);
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while the grid moves and resumed when it stops. On
                // stopping with the last cell visible, a load-more starts only if the mode allows
                // it, which happens only after a non-empty first page.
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
        RespGroupList.Values data = ViewUtil.getItem(parent, view, position,
                id);
        // Opens the group's web page with its name as the title and its address under key_url; a
        // null item or an empty adapter does nothing.
        if (data != null && mAdapter.getCount() > 0) {
            Intent it = new Intent(this, WebActivity.class);
            it.putExtra("key_title", data.nameValuePairs.groupName);
            it.putExtra("key_url", data.nameValuePairs.groupUrl);
            startActivity(it);
        }
    }

    /**
     * 合作伙伴的列表接口
     */
    private String idGroupList;

    /**
     * For startPages 20 the params are startPages=20, endPages=30 and isShow=1. The returned task
     * id replaces idGroupList, and the callbacks handle a response only when its id equals the one
     * last stored here.
     */
    private void reqGroupList(int startPages) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/groupList");
        HashMap<String, String> params = new HashMap<>();
        params.put("isShow", "1");
        params.put("startPages", startPages + "");
        params.put("endPages", (startPages + 10) + "");
        request.setParams(params);
        idGroupList = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        // The refresh header or load-more indicator is closed for every response, whichever
        // request it belongs to.
        mPtrFL.refreshComplete();
        if (taskid.equals(idGroupList)) {
            RespGroupList data = JsonHelper.getObjFromJson(json, RespGroupList.class);
            // A missing or empty list turns load-more off. At offset 0 it also empties the
            // adapter; on a later page it shows the end-of-list footer instead.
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
                // A non-empty first page replaces the adapter contents and enables load-more;
                // later pages are appended.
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
        // For example, a failed request at offset 20 steps back to 10, so the next load-more asks
        // for 20 to 30 again.
        if (taskid.equals(idGroupList) && mPageIndex > 0) {
            mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
        }
    }
}
