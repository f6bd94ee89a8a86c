/*
 * Shows the user's bank card, or an empty state with an add button, and deletes the card after
 * confirmation. initView shows the empty state, opens a loading dialog and requests the account
 * list at once, while initData does nothing. The first account in the reply fills the card number,
 * the bank name and mCardId, which the delete menu later sends to the server. A RefreshBankInfo
 * event on EventBus reloads the list while the user is logged in. List and delete replies are told
 * apart in updateSuccess by the stored request ids.
 */
package com.quavero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.eventbus.RefreshBankInfo;
import com.quavero.model.response.RespAccountList;
import com.quavero.model.response.RespDeleteAccount;
import com.quavero.widget.BottomMenu;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class MyBankCardAty extends OOBaseAppCompatActivity{
    private String idDeleteAccount;
    private String idAccountList;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        // Only the block inside the title bar is hidden, found through view_title.
        findViewById(R.id.view_title).findViewById(R.id.view_block).setVisibility(View.GONE);
        tv_title.setText("我的银行卡");
        rel_bank_card = findViewById(R.id.rel_bank_card);
        iv_delete = (ImageView)findViewById(R.id.iv_delete);
        tv_number = (TextView)findViewById(R.id.tv_number);
        tv_bank = (TextView)findViewById(R.id.tv_bank);
        tv_tip = (TextView)findViewById(R.id.tv_tip);
        iv_delete.setOnClickListener(this);
        ll_empty = findViewById(R.id.ll_empty);
        ll_empty.findViewById(R.id.btn_add).setOnClickListener(this);

        // The empty state stays visible until a reply shows that a card exists.
        showView(true);
        showLoadDialog();
        reqAccountList();
    }

    View rel_bank_card;
    ImageView iv_delete;
    TextView tv_number;
    TextView tv_bank;
    TextView tv_tip;
    View ll_empty;
    /**
     * true shows only the empty panel; false shows the card and the tip and hides the panel.
     */
    void showView(boolean isEmpty){
        if(isEmpty){
            rel_bank_card.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }else {
            rel_bank_card.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        }
    }
    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.aty_my_bank_card;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_add:
                startActivity(new Intent(v.getContext(), AddBankCardAty.class));
                break;
            case R.id.iv_delete:
                ArrayList<BottomMenu.MenuItem> items = new ArrayList<BottomMenu.MenuItem>();
                // The menu has a single row, so position 0 confirms, while -1 means it closed
                // without a choice.
                items.add(new BottomMenu.MenuItem("确认删除", "#f0403e"));

                BottomMenu menu = new BottomMenu(v.getContext(), items, new BottomMenu.MenuItemOnClickListener() {
                    @Override
                    public void onClick(int position, BottomMenu bottomMenu) {
                        if(position != -1){
                            // The id is set only by a list reply that holds a card, so confirming
                            // before that sends nothing.
                            if(mCardId!= null && !"".equals(mCardId)){
                                showLoadDialog();
                                reqDeleteAccount(mCardId);
                            }
                        }
                        bottomMenu.dismiss();
                    }
                });
                menu.show();
                break;
        }
    }

    /**
     * Id of the card on screen, taken from the first account in the latest list reply.
     */
    private String mCardId;
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RefreshBankInfo event){
        // The reload is skipped while no user is logged in.
        if(QuaveRoApp.getInstance().isLogin()){
            reqAccountList();
        }
    }
    private void reqAccountList() {
        BaseRequest req = new BaseRequest();
        req.setUrl(Config.URL + "/user/accountList");

        HashMap<String, String> params = new HashMap<String, String>();
        // Asks only for the range 0 to 1, and only the first returned account is ever shown.
        params.put("startPages", "0");
        params.put("endPages", "1");

        req.setParams(params);
        idAccountList = HttpManager.getInstance().requestPost(req, this);
    }
    private void reqDeleteAccount(String id) {
        BaseRequest req = new BaseRequest();
        req.setUrl(Config.URL + "/user/deleteAccount");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);

        req.setParams(params);
        idDeleteAccount = HttpManager.getInstance().requestPost(req, this);
    }
    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        if (taskid.equals(idAccountList)) {
            RespAccountList data = JsonHelper.getObjFromJson(json, RespAccountList.class);
            if("0000".equals(data.nameValuePairs.code)){
                if(data.nameValuePairs.data != null && data.nameValuePairs.data.nameValuePairs.list.values != null && !data.nameValuePairs.data.nameValuePairs.list.values.isEmpty()){
                    String account = data.nameValuePairs.data.nameValuePairs.list.values.get(0).nameValuePairs.account;
                    // Numbers of seven characters or fewer, the empty string included, are shown
                    // whole. Longer ones keep the first three and last four characters around
                    // eight asterisks, so "1234567890123456" becomes "123********3456".
                    if("".equals(account) || account.length() <= 7){
                        tv_number.setText("卡号：" + account);
                    }else {
                        tv_number.setText("卡号：" + account.substring(0, 3) + "********"+ account.substring(account.length()-4, account.length()));
                    }

                    tv_bank.setText(data.nameValuePairs.data.nameValuePairs.list.values.get(0).nameValuePairs.bankType);
                    mCardId = data.nameValuePairs.data.nameValuePairs.list.values.get(0).nameValuePairs.id;
                    showView(false);
                }else {
                    showView(true);
                }
            }else if("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)){
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            }else {
                showToast(data.nameValuePairs.msg);
            }
        } else if (taskid.equals(idDeleteAccount)) {
            RespDeleteAccount data = JsonHelper.getObjFromJson(json, RespDeleteAccount.class);
            if("0000".equals(data.nameValuePairs.code)){
                // On success the empty state is shown straight away, without reloading the list.
                showView(true);
                showToast(data.nameValuePairs.msg);
            }else if("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)){
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            }else {
                showToast(data.nameValuePairs.msg);
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        // Network errors only close the dialog, so the views keep whatever they last showed.
        cancelLoadDialog();
    }

}
