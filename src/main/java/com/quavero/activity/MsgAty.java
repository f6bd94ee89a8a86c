/*
 * Shows the logged-in user's messages in a pull-to-refresh list paged ten at a time, opens a web
 * page for a tapped message, and deletes a message after confirmation. Delete requests arrive as
 * DeleteMsgEvent through EventBus, which is registered in initView and unregistered in onDestroy.
 * A bottom menu confirms the delete, reqMsgDelete posts the message id, and the row is removed
 * locally when the server answers "0000". List and delete replies both reach updateSuccess and are
 * told apart by the ids in idMsglist and idMsgDelete. The offset mPageIndex is shared by refresh,
 * load-more, error rollback and deletion.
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
import com.quavero.adapter.MsgAdapter;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.eventbus.DeleteMsgEvent;
import com.quavero.model.response.RespMsgDelete;
import com.quavero.model.response.RespMsglist;
import com.quavero.widget.BottomMenu;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class MsgAty extends OOBaseAppCompatActivity implements AdapterView.OnItemClickListener {
    private String idMsglist;
    private String idMsgDelete;
    private ListView lv;
    private MsgAdapter mAdapter;
    private TextView tv_empty;
    private View mFootView;
    private int mPageIndex = 0;
    private PtrClassicFrameLayout mPtrFL;
    /**
     * Adapter position of the row being deleted, saved at confirmation so the delete reply removes
     * that row.
     */
    private int mDeletePosition;

    @Override
    protected void initView() {
        // Must be paired with the unregister in onDestroy so the activity stops getting events
        // once it is destroyed.
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("消息");
        tv_empty = (TextView)findViewById(R.id.tv_empty);
        lv = (ListView)findViewById(R.id.lv);
        mPtrFL = (PtrClassicFrameLayout)findViewById(R.id.msg_pcfl);
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_no_data, null);
        lv.addFooterView(mFootView);
        mFootView.setVisibility(View.GONE);
        mAdapter = new MsgAdapter(this);
        lv.setAdapter(mAdapter);
        showEmpty(false);
        initRefresh();
        lv.setOnItemClickListener(this);
    }

    /**
     * Switches between the empty-state text and the list; initView starts with the list shown.
     */
    void showEmpty(boolean isEmpty){
        tv_empty.setVisibility(isEmpty?View.VISIBLE:View.GONE);
        lv.setVisibility(isEmpty? View.GONE: View.VISIBLE);
    }

    @Override
    protected void initData() {
        showLoadDialog();
        // Each list request reads the user id from QuaveRoApp again at the time of the call.
        reqMsglist(QuaveRoApp.getInstance().getLoginUserId(), mPageIndex);
    }

    @Override
    protected int layoutId() {
        return R.layout.aty_msg;
    }

    private void initRefresh() {
        mPtrFL.setLastUpdateTimeRelateObject(this);
        mPtrFL.setResistance(2.0f);
        mPtrFL.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrFL.setDurationToClose(400);
        mPtrFL.setKeepHeaderWhenRefresh(true);
        mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrFL.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFootView.setVisibility(View.GONE);
                mPtrFL.setMode(PtrFrameLayout.Mode.REFRESH);
                mPageIndex = 0;
                reqMsglist(QuaveRoApp.getInstance().getLoginUserId(), mPageIndex);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPageIndex += 10;
                reqMsglist(QuaveRoApp.getInstance().getLoginUserId(), mPageIndex);
            }
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    ImageManager.getInstance().resume();
                }else {
                    ImageManager.getInstance().pause();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires repeatedly, so every condition must hold before autoLoadMore
                // runs. The bottom must be on screen (totalItemCount counts the footer too), the
                // "no more data" footer must be hidden, and the mode must be BOTH, which is set
                // only after a non-empty first page. The adapter must also hold more than three
                // rows.
                if(firstVisibleItem + visibleItemCount == totalItemCount && View.GONE == mFootView.getVisibility()
                        && mPtrFL.getMode() == PtrFrameLayout.Mode.BOTH && mAdapter.getCount()>3) {
                    mPtrFL.autoLoadMore();
                }
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        RespMsglist.Values data = ViewUtil.getItem(adapterView, view, position, id);
        // Taps that give no message row, or taps while the adapter is empty, are ignored.
        if (data == null || mAdapter.getCount() <= 0) {
            return;
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("key_title", "消息详情");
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void  onEventMainThread(DeleteMsgEvent event){
        ArrayList<BottomMenu.MenuItem> menuItems = new ArrayList<BottomMenu.MenuItem>(2);
        menuItems.add(new BottomMenu.MenuItem("消息删除后将不可见", "#5a5a5a", false));
        menuItems.add(new BottomMenu.MenuItem("确认删除", "#f0403e", false));

        BottomMenu menu = new BottomMenu(this, menuItems, new BottomMenu.MenuItemOnClickListener() {
            @Override
            public void onClick(int position, BottomMenu bottomMenu) {
                // Only "确认删除" (row 1) starts the delete. The grey notice row (0) and cancel (-1)
                // only close the menu.
                if(position == 1){
                    // The item is read from the adapter at confirmation, using the position
                    // carried by the event, and that same position is kept for the removal.
                    mDeletePosition = event.position;
                    showLoadDialog();
                    reqMsgDelete(mAdapter.getItem(event.position).nameValuePairs.msgId);
                }
                bottomMenu.dismiss();
            }
        });
        menu.show();
    }
    private void reqMsglist(String userId, int startPages) {
        BaseRequest req = new BaseRequest();
        req.setUrl(Config.URL + "/home/msglist");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("startPages", startPages+"");
        // The range runs from startPages to startPages+10; for example, offset 10 sends "10" and
        // "20".
        params.put("endPages", startPages+10+"");

        req.setParams(params);
        idMsglist = HttpManager.getInstance().requestPost(req, this);
    }
    private void reqMsgDelete(String msgId) {
        BaseRequest req = new BaseRequest();
        req.setUrl(Config.URL + "/home/msgDelete");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("msgId", msgId);

        req.setParams(params);
        idMsgDelete = HttpManager.getInstance().requestPost(req, this);
    }
    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        // Stops the pull animation on every reply, delete replies included.
        mPtrFL.refreshComplete();
        if (taskid.equals(idMsglist)) {
            RespMsglist data = JsonHelper.getObjFromJson(json, RespMsglist.class);
            // A list reply with a code other than "0000" counts as a failed load-more and undoes
            // the +10 step, just as a network error does.
            if (!"0000".equals(data.nameValuePairs.code) && mPageIndex > 0) {
                mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
            }
            if("0000".equals(data.nameValuePairs.code)){
                // With "0000", an empty page ends paging by going back to refresh-only mode; at
                // offset 0 the adapter is cleared with a "no data" toast, and otherwise the footer
                // is shown.
                if (data.nameValuePairs.data.nameValuePairs.list.values == null || data.nameValuePairs.data.nameValuePairs.list.values.isEmpty()) {// 数据刷新完毕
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
                    // A non-empty first page replaces the rows and turns load-more on; later pages
                    // are appended.
                    if (mPageIndex == 0) {
                        mPtrFL.setMode(PtrFrameLayout.Mode.BOTH);
                        mAdapter.addWithClear(data.nameValuePairs.data.nameValuePairs.list.values);
                    } else {
                        mAdapter.addAll(data.nameValuePairs.data.nameValuePairs.list.values);
                    }
                }
            }else if("0103".equals(data.nameValuePairs.code)) {
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            }else {
                showToast(data.nameValuePairs.msg);
            }
        } else if(taskid.equals(idMsgDelete)) {
            RespMsgDelete data = JsonHelper.getObjFromJson(json, RespMsgDelete.class);
            if("0000".equals(data.nameValuePairs.code)){
                showToast("删除成功");
                // The row is removed locally with no reload, so indexes after it shift down by
                // one. The server's list shifts the same way, so the offset steps back by one.
                mAdapter.remove(mDeletePosition);
                mPageIndex--;//删除一条，偏移退一位，下次加载更多不漏一条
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
        // On a network failure for the list, a load-more is rolled back by 10 so the next request
        // asks for the same page; a failed delete changes no offset.
        if (taskid.equals(idMsglist) && mPageIndex > 0) {
            mPageIndex = mPageIndex - 10;//加载更多失败，退回原来的偏移
        }
    }
}
