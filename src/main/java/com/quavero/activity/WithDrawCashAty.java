/*
 * Lets the user withdraw the amount shown from CommonManager to the first account in their account
 * list, using a withdrawal password. onResume runs on every return to the screen. It first redraws
 * the card line from the previous reply in mAccoutData, then requests the account list again, so a
 * card added in MyBankCardAty appears when the user comes back. updateSuccess routes replies by
 * task id: the account reply sets mCardId, and the withdraw button will not call reqTxPay until
 * mCardId is set.
 */
package com.quavero.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.response.RespAccountList;
import com.quavero.model.response.RespTxPay;
import com.quavero.util.CommonManager;

import java.util.HashMap;

/**
 * 提现
 */
public class WithDrawCashAty extends OOBaseAppCompatActivity {

    private TextView tv_withdraw_cash_value;
    private TextView tv_blank_value;
    private EditText edt_withdraw_cash_count;
    private EditText edt_withdraw_cash_pwd;
    private String idAccountList;
    private String idTxPay;
    /**
     * The last account-list reply, kept so onResume can redraw the card line before the new
     * request returns.
     */
    private RespAccountList mAccoutData;
    /**
     * Id of the first listed account; an empty string means no card, and the withdraw button then
     * stops with a prompt.
     */
    private String mCardId = "";
    /**
     * Withdrawable amount read from CommonManager on each resume, used both for display and to
     * fill the amount field.
     */
    private String mTxReward;

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.view_title).findViewById(R.id.view_block).setVisibility(View.GONE);
        tv_title.setText("提现");
        tv_withdraw_cash_value = (TextView) findViewById(R.id.tv_withdraw_cash_value);
        tv_blank_value = (TextView) findViewById(R.id.tv_blank_value);
        edt_withdraw_cash_count = (EditText) findViewById(R.id.edt_withdraw_cash_count);
        edt_withdraw_cash_pwd = (EditText) findViewById(R.id.edt_withdraw_cash_pwd);

        findViewById(R.id.btn_add_blank).setOnClickListener(this);
        findViewById(R.id.tv_withdraw_cash_all).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.aty_withdraw_cash;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTxReward = CommonManager.getInstance().txReward;
        tv_withdraw_cash_value.setText("￥ " + mTxReward);
        // mAccoutData is null on the first resume, so the card line is drawn here only on later
        // resumes; the first draw comes from updateSuccess.
        if (mAccoutData != null) {
            if (mAccoutData.nameValuePairs.data != null && mAccoutData.nameValuePairs.data.nameValuePairs.list.values != null && !mAccoutData.nameValuePairs.data.nameValuePairs.list.values.isEmpty()) {
                String bankType = mAccoutData.nameValuePairs.data.nameValuePairs.list.values.get(0).nameValuePairs.bankType;
                String account = mAccoutData.nameValuePairs.data.nameValuePairs.list.values.get(0).nameValuePairs.account;
                // Only the last four characters are shown; for example, an account ending in 1234
                // shows as bankType(1234). Accounts of four or fewer characters are shown whole.
                if (!"".equals(account) && account.length() > 4) {
                    account = account.substring(account.length() - 4, account.length());
                }
                tv_blank_value.setText(bankType + "(" + account + ")");
                mCardId = mAccoutData.nameValuePairs.data.nameValuePairs.list.values.get(0).nameValuePairs.id;
                // Once a card exists the add-card button is hidden, and nothing in this class
                // shows it again.
                findViewById(R.id.btn_add_blank).setVisibility(View.INVISIBLE);
            } else {
                tv_blank_value.setText("");
            }
        }
        showLoadDialog();
        reqAccountList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_forget_pwd:
                gotoActivty(ForgetWithDrawCashPwdAty.class);
                break;
            case R.id.btn_add_blank:
                gotoActivty(MyBankCardAty.class);
                break;
            case R.id.tv_withdraw_cash_all:
                // Fills the amount field with the full withdrawable amount text from
                // CommonManager, unchanged.
                edt_withdraw_cash_count.setText(mTxReward);
                break;
            case R.id.btn_withdraw:
                String money = edt_withdraw_cash_count.getText().toString().trim();
                String txPwd = edt_withdraw_cash_pwd.getText().toString().trim();
                // Checks run in order: card, amount, password, then the amount must parse as a
                // float of at least 300. For example, 299.5 is rejected, 300 passes, and abc
                // reaches the NumberFormatException branch.
                if ("".equals(mCardId)) {
                    showToast("请先添加银行卡");
                    return;
                }
                if ("".equals(money)) {
                    showToast("请先填写提现金额");
                    return;
                }
                if ("".equals(txPwd)) {
                    showToast("请先填写提现密码");
                    return;
                }
                try {
                    if (Float.parseFloat(money) < 300) {
                        showToast("最低提现金额为300元");
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast("请填写正确的提现金额");
                    return;
                }

                showLoadDialog();
                // The amount is sent as the trimmed text that was typed, not as the parsed float.
                reqTxPay(QuaveRoApp.getInstance().getLoginUserId(), mCardId, money, txPwd);
                break;
        }
    }

    /**
     * Asks for pages 0 to 1 only, and only the first entry of the reply is used.
     */
    private void reqAccountList() {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/accountList");
        HashMap<String, String> params = new HashMap<>();
        params.put("startPages", "0");
        params.put("endPages", "1");
        request.setParams(params);
        idAccountList = HttpManager.getInstance().requestPost(request, this);
    }

    private void reqTxPay(String userId, String txAccountId, String money, String txPass) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/txPay");
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("txAccountId", txAccountId);
        params.put("money", money);
        params.put("txPass", txPass);
        request.setParams(params);
        idTxPay = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        if (taskid.equals(idAccountList)) {
            mAccoutData = JsonHelper.getObjFromJson(json, RespAccountList.class);
            // The reply is stored in mAccoutData before the code check, so even a non-0000 reply
            // replaces what onResume will redraw next time; here it changes nothing on screen.
            if ("0000".equals(mAccoutData.nameValuePairs.code)) {
                if (mAccoutData.nameValuePairs.data != null && mAccoutData.nameValuePairs.data.nameValuePairs.list.values != null && !mAccoutData.nameValuePairs.data.nameValuePairs.list.values.isEmpty()) {
                    String bankType = mAccoutData.nameValuePairs.data.nameValuePairs.list.values.get(0).nameValuePairs.bankType;
                    String account = mAccoutData.nameValuePairs.data.nameValuePairs.list.values.get(0).nameValuePairs.account;
                    if (!"".equals(account) && account.length() > 4) {
                        account = account.substring(account.length() - 4, account.length());
                    }
                    tv_blank_value.setText(bankType + "(" + account + ")");
                    mCardId = mAccoutData.nameValuePairs.data.nameValuePairs.list.values.get(0).nameValuePairs.id;
                    findViewById(R.id.btn_add_blank).setVisibility(View.INVISIBLE);
                } else {
                    tv_blank_value.setText("");
                }
            }
        } else if (taskid.equals(idTxPay)) {
            RespTxPay data = JsonHelper.getObjFromJson(json, RespTxPay.class);
            // On success the server message is shown and the screen closes; 0002 or 0103 open
            // LoginRegisterAty instead, and other codes only show the message.
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast(data.nameValuePairs.msg);
                finish();
            } else if ("0002".equals(data.nameValuePairs.code) || "0103".equals(data.nameValuePairs.code)) {
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            } else {
                showToast(data.nameValuePairs.msg);
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        // Apart from the superclass handling, errors only close the loading dialog, leaving
        // mCardId and the form as they were.
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
    }
}
