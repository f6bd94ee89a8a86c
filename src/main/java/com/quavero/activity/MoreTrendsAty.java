/*
 * Shows a pull-to-refresh list of trend entries loaded from the server ten at a time, and opens a
 * detail screen for a tapped row. initView sets up the list, a hidden "no more data" footer and
 * the refresh frame, and initData shows a loading dialog and requests offset 0. A pull-down resets
 * the offset to 0. A load-more, whether pulled or started by stopping at the bottom of the list,
 * adds 10. Both paths go through reqDtList, and updateSuccess and updateResponseError use the
 * shared offset and request id to replace rows, append rows or roll the offset back.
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
import com.quavero.adapter.TrendsAdapter;
import com.quavero.model.response.RespDtList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;

public class MoreTrendsAty extends OOBaseAppCompatActivity implements AdapterView.OnItemClickListener {
    private TrendsAdapter mAdapter;
    private ListView lv;
    /**
     * Id of the latest list request; replies whose task id differs from it are not handled here.
     */
    private String idDtList;
    private View mFootView;
    /**
     * Item offset of the current page, stepped in tens; 0 means the first page.
     */
    private int mPageIndex = 0;
    private PtrClassicFrameLayout mPtrFL;

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        findViewById(R.id.view_block).setVisibility(View.GONE);
        tv_title.setText("更多动态");
        lv = (ListView)findViewById(R.id.lv);
        mPtrFL = (PtrClassicFrameLayout)findViewById(R.id.pcfl);
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_no_data, null);
        lv.addFooterView(mFootView);
        mFootView.setVisibility(View.GONE);
        mAdapter = new TrendsAdapter(this);
        lv.setAdapter(mAdapter);
        initRefresh();
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        showLoadDialog();
        reqDtList(mPageIndex);
    }

    @Override
    protected int layoutId() {
        return R.layout.aty_more_trends;
    }
    private void initRefresh() {
        mPtrFL.setLastUpdateTimeRelateObject(this);
        mPtrFL.setResistance(2.0f);
        mPtrFL.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrFL.setDurationToClose(400);
        mPtrFL.setKeepHeaderWhenRefresh(true);
        // Starts in refresh-only mode, so load-more stays off until a first page with rows
        // switches the mode to BOTH.
        mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrFL.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFootView.setVisibility(View.GONE);
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                mPageIndex = 0;
                reqDtList(mPageIndex);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPageIndex += 10;
                reqDtList(mPageIndex);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    ImageManager.getInstance().resume();

                    // getCount includes the footer view, so this fires when the last position, the
                    // footer, is on screen at rest; the mode check stops it once an empty page has
                    // set refresh-only mode.
                    if (absListView.getLastVisiblePosition() == absListView.getCount()-1 &&
                            (mPtrFL.getMode() == PtrFrameLayout.Mode.BOTH || mPtrFL.getMode() == PtrFrameLayout.Mode.LOAD_MORE)) {
                        mPtrFL.autoLoadMore();
                    }
                }else {
                    ImageManager.getInstance().pause();
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        RespDtList.Values data = ViewUtil.getItem(adapterView, view, position, id);
        // Taps for which ViewUtil.getItem gives no row, or taps while the adapter is empty, do
        // nothing.
        if (data == null || mAdapter.getCount() <= 0) {
            return;
        }
        Intent intent = new Intent(this, TrendsDetailActivity.class);
        intent.putExtra("key_title", "动态详情");
        intent.putExtra("key_url", data.nameValuePairs.url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
    private void reqDtList(int startPages) {
        BaseRequest req = new BaseRequest();
        req.setUrl(Config.URL + "/home/dtList");

        HashMap<String, String> params = new HashMap<String, String>();
        // The range runs from startPages to startPages+10; for offset 20 this sends "20" and "30".
        params.put("startPages", startPages+"");
        params.put("endPages", startPages+10+"");

        req.setParams(params);
        idDtList = HttpManager.getInstance().requestPost(req, this);
    }
    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        // The refresh or load-more animation is ended for any reply, before the task id is
        // checked.
        mPtrFL.refreshComplete();
        if (taskid.equals(idDtList)) {
            RespDtList data = JsonHelper.getObjFromJson(json, RespDtList.class);
            if (data.nameValuePairs.data.nameValuePairs.list.values == null || data.nameValuePairs.data.nameValuePairs.list.values.isEmpty()) {// 数据刷新完毕
                // An empty page returns to refresh-only so no further load-more is attempted; a
                // later refresh that returns rows turns it back on.
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                if (mPageIndex == 0) {
                    // At offset 0 an empty reply means there is nothing to show, so old rows are
                    // dropped and the footer stays hidden.
                    mAdapter.clear();
                    showToast("暂无数据");
                    mFootView.setVisibility(View.GONE);
                } else {
                    mPageIndex--;
                    showToast("没有更多数据了");
                    mFootView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mPageIndex == 0) {
                    // A first page with rows replaces the list and enables load-more; later pages
                    // are appended to it.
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
        // A failed load-more undoes the +10 from onLoadMoreBegin so the same page is requested
        // next time; a failed first page leaves the offset at 0.
        if (taskid.equals(idDtList) && mPageIndex > 0) {
            mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
        }
    }

}
