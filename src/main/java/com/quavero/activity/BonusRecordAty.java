/*
 * Shows a paged list of bonus money records with a total-withdrawn header, filtered by source and
 * by time range. Filter popups, pull-to-refresh and scroll-to-end all go through reqMoneyList,
 * which posts one page request and stores the returned task id. updateSuccess and
 * updateResponseError match that id, then fill or append to the adapter and switch the pull mode.
 * The shared fields mType, mOrderType, mMonthTime and mPageIndex carry the current filter and row
 * offset between these calls.
 */
package com.quavero.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.ImageManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.LogUtil;
import com.quavero.adapter.BonusRecordAdapter;
import com.quavero.model.normal.FilterModel;
import com.quavero.model.response.RespMoneyList;
import com.quavero.widget.FilterPopupWindow;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BonusRecordAty extends OOBaseAppCompatActivity {

    private TextView tv_location;
    private ImageView iv_location;
    private TextView tv_time;
    private ImageView iv_time;
    private TextView tv_tx_total;
    private int color_option_selected;
    private int color_option_normal;
    private ListView lv;
    private PtrClassicFrameLayout mPtrFL;
    private View mFootView;
    private BonusRecordAdapter mAdapter;
    /**
     * Task id of the latest list request; callbacks ignore any response whose task id differs.
     */
    private String idMoneyList;
    /**
     * Filter values sent as request params; an empty string is what the "all" choices set.
     */
    private String mType = "";
    private String mOrderType = "";
    private String mMonthTime = "";
    /**
     * Row offset, not a page number: refresh sets it to 0 and each load-more adds 10, so the
     * second page sends startPages 10.
     */
    private int mPageIndex = 0;

    @Override
    protected int layoutId() {
        return R.layout.activity_bonus_record;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("累积总奖金");
        tv_location = (TextView) findViewById(R.id.tv_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_time = (ImageView) findViewById(R.id.iv_time);
        tv_tx_total = (TextView) findViewById(R.id.tv_tx_total);
        color_option_normal = Color.parseColor("#333333");
        color_option_selected = Color.parseColor("#f03f40");

        lv = (ListView) findViewById(R.id.lv);
        mPtrFL = (PtrClassicFrameLayout) findViewById(R.id.pcfl);
        // No-data footer, shown only after a load-more returns an empty list, to mark the end of
        // the records.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_no_data, null);
        lv.addFooterView(mFootView);
        mFootView.setVisibility(View.GONE);
        mAdapter = new BonusRecordAdapter(this);
        lv.setAdapter(mAdapter);
        initRefresh();

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_location).setOnClickListener(this);
        findViewById(R.id.ll_time).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The first load goes straight to reqMoneyList instead of through autoRefresh, so a
        // loading dialog is shown while it runs.
        showLoadDialog();
        mPageIndex = 0;
        reqMoneyList(mType, mMonthTime,mMonthTime,mPageIndex);
    }

    private void initRefresh() {
        mPtrFL.setLastUpdateTimeRelateObject(this);

        mPtrFL.setResistance(2f);
        mPtrFL.setRatioOfHeaderHeightToRefresh(1f);
        mPtrFL.setDurationToClose(400);
        mPtrFL.setKeepHeaderWhenRefresh(true);

        // 默认只有刷新模式
        mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrFL.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at offset 0 and drops back to refresh-only mode until the new
                // first page shows that rows exist.
                mFootView.setVisibility(View.GONE);
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                mPageIndex = 0;
                reqMoneyList(mType,mOrderType,mMonthTime,mPageIndex);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advances the offset before the request; the callbacks subtract it again if the
                // request fails.
                mPageIndex += 10;
                reqMoneyList(mType,mOrderType,mMonthTime,mPageIndex);
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) { // 停止
                    ImageManager.getInstance().resume();// 重新加载
                    // When scrolling stops on the last row and load-more is enabled, this starts a
                    // load-more, so the user need not pull up.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && (mPtrFL.getMode()
                            == PtrFrameLayout.Mode.BOTH || mPtrFL.getMode() == PtrFrameLayout.Mode
                            .LOAD_MORE)) { // 加载更多
                        mPtrFL.autoLoadMore();
                    }
                } else {
                    ImageManager.getInstance().pause(); // 暂停加载
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_location:
                defaultOptionType();
                NavOptionType(true, tv_location, iv_location);
                // The ids in these models are not sent; onItemClick maps the list position to
                // mType and mOrderType.
                List<FilterModel> locationList = new ArrayList<>();
                locationList.add(new FilterModel("", "全部来源"));
                locationList.add(new FilterModel("1", "我的求职者"));
                locationList.add(new FilterModel("2", "我的求学者"));
                locationList.add(new FilterModel("3", "自己报名"));
                FilterPopupWindow locationWindow = new FilterPopupWindow(this, locationList) {
                    @Override
                    public void onItemClick(int position, FilterModel data) {
                        LogUtil.i("OO", "position : " + position);
                        // Maps each row to request filters, for example position 2 gives type ""
                        // and orderType "1", and position 3 gives type "0" and orderType "".
                        switch (position) {
                            case 0:
                                mType = "";
                                mOrderType = "";
                                break;
                            case 1:
                                mType = "";
                                mOrderType = "0";
                                break;
                            case 2:
                                mType = "";
                                mOrderType = "1";
                                break;
                            case 3:
                                mType = "0";
                                mOrderType = "";
                                break;
                        }
                        tv_location.setText(data.name);
                        // autoRefresh runs onRefreshBegin, which resets the offset and requests
                        // page one with the new filter.
                        mPtrFL.autoRefresh();
                        dismiss();
                    }
                };
                locationWindow.showAtBottom(v);
                break;
            case R.id.ll_time:
                defaultOptionType();
                NavOptionType(true, tv_time, iv_time);
                List<FilterModel> timeList = new ArrayList<>();
                timeList.add(new FilterModel("", "全部时间"));
                timeList.add(new FilterModel("1", "近一个月内"));
                timeList.add(new FilterModel("3", "近3个月内"));
                timeList.add(new FilterModel("6", "近半年内"));
                timeList.add(new FilterModel("12", "近1年内"));
                FilterPopupWindow timeWindow = new FilterPopupWindow(this, timeList) {
                    @Override
                    public void onItemClick(int position, FilterModel data) {
                        // The time id is sent as is, so choosing the third row sends monthTime
                        // "3".
                        mMonthTime = data.id;
                        tv_time.setText(data.name);
                        mPtrFL.autoRefresh();
                        dismiss();
                    }
                };
                timeWindow.showAtBottom(v);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Resets both filter headers to the unselected colour and arrow before the tapped one is
     * highlighted.
     */
    void defaultOptionType() {
        NavOptionType(false, tv_location, iv_location);
        NavOptionType(false, tv_time, iv_time);
    }

    /**
     * Sets one filter header's text colour and arrow icon to match its selected state.
     */
    void NavOptionType(boolean isSelected, TextView tv, ImageView iv) {
        if (isSelected) {
            tv.setTextColor(color_option_selected);
            iv.setImageResource(R.mipmap.icon_red_arrow_down);
        } else {
            tv.setTextColor(color_option_normal);
            iv.setImageResource(R.mipmap.icon_black_arrow_down);
        }
    }
    /**
     * Posts one page of records; the window runs from startPages to startPages + 10, so offset 0
     * asks for rows 0 to 10.
     */
    private void reqMoneyList(String type,String orderType,String monthTime,
                              int startPages) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/moneyList");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type",type);
        params.put("orderType",orderType);
        params.put("monthTime",monthTime);
        params.put("startPages","" + startPages);
        params.put("endPages","" + (startPages + 10));
        request.setParams(params);
        // Only the id of the most recent request is kept, so an earlier request still in flight is
        // ignored by the callbacks.
        idMoneyList = HttpManager.getInstance().requestPost(request,this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        // Ends the pull-to-refresh animation for any task, before the task id is checked.
        mPtrFL.refreshComplete();
        if (taskid.equals(idMoneyList)) {
            RespMoneyList data =
                    JsonHelper.getObjFromJson(json, RespMoneyList.class);
            // On a non-"0000" code after a load-more, the 10-row step is taken back so the next
            // pull asks for the same offset again.
            if (!"0000".equals(data.nameValuePairs.code) && mPageIndex > 0) {
                mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
            }
            if ("0000".equals(data.nameValuePairs.code)) {
                // The header total is refreshed from every "0000" response, including load-more
                // pages.
                tv_tx_total.setText("累计提现奖金：￥" + data.nameValuePairs.data.nameValuePairs.money);
                if (data.nameValuePairs.data.nameValuePairs.moneyList.nameValuePairs.list.values ==
                        null ||
                        data.nameValuePairs.data.nameValuePairs.moneyList.nameValuePairs.list.values
                                .isEmpty()) {
                    // An empty page turns load-more off, so the scroll listener stops asking for
                    // more.
                    mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                    if (0 == mPageIndex) {
                        mAdapter.clear();
                        showToast("暂无数据");
                        mFootView.setVisibility(View.GONE);
                    } else {
                        mPageIndex--;
                        showToast("没有更多数据了");
                        mFootView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (0 == mPageIndex) {
                        // A non-empty first page turns on load-more and replaces the adapter's
                        // rows; later pages are appended.
                        mPtrFL.setMode(PtrFrameLayout.Mode.BOTH);
                        mAdapter.addWithClear(data.nameValuePairs.data.nameValuePairs.moneyList.nameValuePairs.list.values);
                    } else {
                        mAdapter.addAll(data.nameValuePairs.data.nameValuePairs.moneyList.nameValuePairs.list.values);
                    }
                }
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) { // 跳转登录
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
            }else {
                showToast(data.nameValuePairs.msg);
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
        mPtrFL.refreshComplete();
        // A failed load-more takes back its 10-row step; a failed first page keeps offset 0.
        if (taskid.equals(idMoneyList) && mPageIndex > 0) {
            mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
        }
    }
}
