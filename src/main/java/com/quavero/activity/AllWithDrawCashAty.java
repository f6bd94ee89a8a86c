/*
 * Shows the user's cumulative withdrawn bonus and a paged list of withdrawal records, with
 * pull-to-refresh and load-more. initView wires up the list, a hidden no-data footer and the
 * refresh frame, and initData then fetches the first page. Every fetch goes through reqTxDataList,
 * which keeps the request's task id in idTxDataList. The response callbacks match that id, replace
 * or append adapter rows, and adjust the shared row offset mPageIndex and the frame's mode.
 * Load-more is enabled (Mode.BOTH) only after a non-empty first page, and is switched off again by
 * any empty page.
 */
package com.quavero.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.ImageManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavero.adapter.AllWithDrawCashAdapter;
import com.quavero.model.response.RespTxDataList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;

public class AllWithDrawCashAty extends OOBaseAppCompatActivity {
    private PtrClassicFrameLayout mPtrFL;
    private ListView lv;
    private AllWithDrawCashAdapter mAdapter;
    private TextView tv_tx_total;
    /**
     * Row offset of the page last requested; it starts at 0 and moves in steps of 10, so the
     * second page asks for rows 10 to 20.
     */
    private int mPageIndex = 0;
    private View mFootView;

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("累计提现奖金");
        findViewById(R.id.view_title).findViewById(R.id.view_block).setVisibility(View.GONE);
        tv_tx_total = (TextView) findViewById(R.id.tv_tx_total);
        lv = (ListView) findViewById(R.id.lv);
        mPtrFL = (PtrClassicFrameLayout) findViewById(R.id.pcfl);


        // Inflated without a parent, added as a list footer, then hidden; it is shown only after a
        // load-more returns no rows.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_no_data, null);
        lv.addFooterView(mFootView);
        mFootView.setVisibility(View.GONE);
        mAdapter = new AllWithDrawCashAdapter(this);
        lv.setAdapter(mAdapter);


        initRefresh();
    }

    @Override
    protected void initData() {
        showLoadDialog();
        mPageIndex = 0;
        reqTxDataList(mPageIndex);
    }

    @Override
    protected int layoutId() {
        return R.layout.aty_all_withdraw_cash;
    }

    private void initRefresh() {
        mPtrFL.setLastUpdateTimeRelateObject(this);
        mPtrFL.setResistance(2.0f);
        mPtrFL.setRatioOfHeaderHeightToRefresh(1f);
        mPtrFL.setDurationToClose(400);
        mPtrFL.setKeepHeaderWhenRefresh(true);
        // The frame starts in refresh-only mode, so load-more cannot fire before a first page has
        // loaded and set Mode.BOTH.
        mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);

        mPtrFL.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh hides the no-more-data footer and drops back to refresh-only
                // mode until the reloaded first page succeeds.
                mFootView.setVisibility(View.GONE);
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                mPageIndex = 0;
                reqTxDataList(mPageIndex);//请求第一页数据
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The offset moves before the request is sent; the response handlers take the 10
                // back off if the request fails, e.g. 20 returns to 10.
                mPageIndex = mPageIndex + 10;//加载下一页数据
                reqTxDataList(mPageIndex);
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ImageManager.getInstance().resume();
                    // getCount includes the footer view added in initView, so this holds when the
                    // list rests at its very bottom.
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        if (mPtrFL.getMode() == PtrFrameLayout.Mode.BOTH || mPtrFL.getMode() == PtrFrameLayout.Mode.LOAD_MORE) {
                            mPtrFL.autoLoadMore();//自动加载下一页数据
                        }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Task id returned by requestPost for the latest list request; the callbacks ignore responses
     * with any other id.
     */
    private String idTxDataList;

    /**
     * Asks for a window of 10 rows, e.g. offset 10 sends startPages=10 and endPages=20.
     */
    private void reqTxDataList(int startPages) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/txDataList");

        HashMap<String, String> params = new HashMap<>();
        params.put("startPages", startPages + "");
        params.put("endPages", (startPages + 10) + "");
        request.setParams(params);
        idTxDataList = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        // The dialog and refresh indicator close on every response, before the task id is checked.
        cancelLoadDialog();
        mPtrFL.refreshComplete();
        if (taskid.equals(idTxDataList)) {
            RespTxDataList data = JsonHelper.getObjFromJson(json, RespTxDataList.class);
            // Any non-success code, including the login codes below, undoes a load-more step;
            // offset 0 needs no undo.
            if (!"0000".equals(data.nameValuePairs.code) && mPageIndex > 0) {
                mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
            }
            if ("0000".equals(data.nameValuePairs.code)) {
                tv_tx_total.setText("累计提现奖金：￥" + data.nameValuePairs.data.nameValuePairs.money);
                if (data.nameValuePairs.data.nameValuePairs.txList.nameValuePairs.list.values != null && !data.nameValuePairs.data.nameValuePairs.txList.nameValuePairs.list.values.isEmpty()) {
                    // Offset 0 means a first load or a refresh, so the rows replace the adapter's
                    // contents and load-more is enabled; later pages are appended.
                    if (mPageIndex == 0) {
                        mPtrFL.setMode(PtrFrameLayout.Mode.BOTH);
                        mAdapter.addWithClear(data.nameValuePairs.data.nameValuePairs.txList.nameValuePairs.list.values);
                    } else {
                        mAdapter.addAll(data.nameValuePairs.data.nameValuePairs.txList.nameValuePairs.list.values);
                    }
                } else {
                    mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                    if (mPageIndex == 0) {//暂无数据
                        mAdapter.clear();
                        showToast("暂无数据");
                        mFootView.setVisibility(View.GONE);
                    } else {
                        mPageIndex = mPageIndex - 1;
                        showToast("没有更多数据了");
                        mFootView.setVisibility(View.VISIBLE);
                    }
                }
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {
                //还未登录进行登陆操作
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
            } else {
                showToast(data.nameValuePairs.msg);//接口返回错误信息
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
        mPtrFL.refreshComplete();
        // An error undoes the load-more step so the next attempt asks for the same rows; a failed
        // first page leaves the offset at 0.
        if (taskid.equals(idTxDataList) && mPageIndex > 0) {
            mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
        }
    }
}
