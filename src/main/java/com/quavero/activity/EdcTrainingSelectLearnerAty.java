/*
 * Shows a pull-to-refresh list of people loaded in pages from the /user/jobList endpoint, and
 * returns the tapped person's id through an EventBus SelectJobHunterEvent before closing. The
 * intent extra under KEY_TYPE picks the title and is sent unchanged as the request type.
 * mPageIndex is a record offset shared by the refresh handler, the scroll listener and both
 * response callbacks: refresh resets it to 0, load-more advances it by 10, and failures roll it
 * back. Load-more can only run after a first page comes back non-empty, because only that switches
 * the layout mode to BOTH.
 */
package com.quavero.activity;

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
import com.quavero.adapter.JobHunterAdapter;
import com.quavero.model.eventbus.SelectJobHunterEvent;
import com.quavero.model.response.RespJobList;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;

public class EdcTrainingSelectLearnerAty extends OOBaseAppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView lv;
    private PtrClassicFrameLayout mPtrFL;
    private View mFootView;
    /**
     * Start offset of the last requested block, moving in steps of 10; 0 means the first page, and
     * that decides whether a response replaces the list or extends it.
     */
    private int mPageIndex = 0;
    private JobHunterAdapter mAdapter;

    public static final String KEY_TYPE = "key_type";
    /**
     * A value of "0" selects the job-seeker title, and any other value, including null, selects
     * the trainer title; the value goes out as-is in every request.
     */
    private String mType;

    @Override
    protected void initView() {
        mType = getIntent().getStringExtra(KEY_TYPE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.view_block).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_right);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_cancel.setText("取消");
        tv_cancel.setOnClickListener(this);

        if ("0".equals(mType)) {
            tv_title.setText("选择求职者");
        } else {
            tv_title.setText("请选择培训者");
        }

        lv = (ListView) findViewById(R.id.lv);
        mPtrFL = (PtrClassicFrameLayout) findViewById(R.id.pcfl);
        // The footer is inflated without a parent and added before the adapter is set, then
        // hidden; it becomes visible only when a load-more page comes back empty.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_no_data, null);
        lv.addFooterView(mFootView);
        mFootView.setVisibility(View.GONE);

        mAdapter = new JobHunterAdapter(this, "KET_SELECT");
        lv.setAdapter(mAdapter);
        initRefresh();

        lv.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Only the initial load shows the blocking dialog; both response callbacks dismiss it,
        // while later refreshes use the pull header instead.
        showLoadDialog();
        mPageIndex = 0;
        reqJobList(0, mType);
    }

    @Override
    protected int layoutId() {
        return R.layout.aty_edc_training_select_learner;
    }

    private void initRefresh() {
        mPtrFL.setLastUpdateTimeRelateObject(this);
        mPtrFL.setResistance(2.0f);
        mPtrFL.setRatioOfHeaderHeightToRefresh(1f);
        mPtrFL.setDurationToClose(400);
        mPtrFL.setKeepHeaderWhenRefresh(true);
        // Starts in refresh-only mode so load-more cannot fire before any data exists.
        mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);

        mPtrFL.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFootView.setVisibility(View.GONE);//没有数据才显示
                // Drops back to refresh-only until the new first page arrives; a non-empty first
                // page turns load-more on again.
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                mPageIndex = 0;
                reqJobList(mPageIndex, mType);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Moves to the next block of 10, e.g. from 0 to 10, so the request carries
                // startPages 10 and endPages 20; the error paths subtract the 10 again.
                mPageIndex += 10;
                reqJobList(mPageIndex, mType);
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Image loading is paused while the list moves and resumed once it settles.
                    ImageManager.getInstance().resume();
                    // 滑动停止且已到最后一项时，自动加载更多
                    if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                        if (mPtrFL.getMode() == PtrFrameLayout.Mode.BOTH || mPtrFL.getMode() == PtrFrameLayout.Mode.LOAD_MORE) {
                            mPtrFL.autoLoadMore();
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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A null result is a tap that maps to no data item, such as the footer, and is ignored.
        RespJobList.Values item = ViewUtil.getItem(adapterView, view, i, l);
        if (item != null) {
            // Only the selected id leaves this screen, and the activity closes right after posting
            // it.
            EventBus.getDefault().post(new SelectJobHunterEvent(item.nameValuePairs.id));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back arrow goes through normal back handling, while the cancel text finishes
                // the activity directly.
                onBackPressed();
                break;
            case R.id.tv_right:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the task id of the most recent list request; responses with any other id skip the list
     * handling.
     */
    private String idJobList;

    private void reqJobList(int startPages, String type) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/jobList");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("startPages", startPages + "");
        // The window is always 10 records wide: startPages 20 gives endPages 30.
        params.put("endPages", (startPages + 10) + "");
        params.put("type", type);
        request.setParams(params);
        idJobList = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        // The dialog and the refresh header are closed for every response, even ones for other
        // tasks, so neither stays stuck.
        cancelLoadDialog();
        mPtrFL.refreshComplete();
        if (taskid.equals(idJobList)) {
            RespJobList data = JsonHelper.getObjFromJson(json, RespJobList.class);
            // A failed load-more undoes its offset advance so a retry asks for the same block; a
            // failed first page stays at 0.
            if (!"0000".equals(data.nameValuePairs.code) && mPageIndex > 0) {
                mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
            }
            if ("0000".equals(data.nameValuePairs.code)) {
                if (data.nameValuePairs.data == null || data.nameValuePairs.data.nameValuePairs.list.values == null || data.nameValuePairs.data.nameValuePairs.list.values.isEmpty()) {
                    // An empty result disables load-more.
                    mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                    if (mPageIndex == 0) {
                        // An empty first page clears stale rows and keeps the footer hidden.
                        mAdapter.clear();
                        showToast("暂无数据");
                        mFootView.setVisibility(View.GONE);//没有数据才显示
                    } else {
                        mPageIndex--;
                        showToast("没有更多数据了");
                        mFootView.setVisibility(View.VISIBLE);//没有数据才显示
                    }
                } else {
                    if (mPageIndex == 0) {
                        // A non-empty first page replaces the list and enables load-more; later
                        // pages are appended to it.
                        mPtrFL.setMode(PtrFrameLayout.Mode.BOTH);
                        mAdapter.addWithClear(data.nameValuePairs.data.nameValuePairs.list.values);
                    } else {
                        mAdapter.addAll(data.nameValuePairs.data.nameValuePairs.list.values);
                    }
                }
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {
                // These two codes send the user to the login screen and show the server message.
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
            } else {
                showToast(data.nameValuePairs.msg);
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
        mPtrFL.refreshComplete();
        // A network-level failure rolls back the load-more offset the same way a server error code
        // does.
        if (taskid.equals(idJobList) && mPageIndex > 0) {
            mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
        }
    }
}
