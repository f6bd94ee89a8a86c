/*
 * Screen for changing the withdrawal password, using the same three-field check as the
 * login-password screen. Valid input is posted with the logged-in user id to /user/changeTxpass,
 * and the returned task id is kept so updateSuccess can pick out its reply. The reply's code picks
 * one of three outcomes: close the screen, send the user to the login screen and close this one,
 * or only show the server message. EventBus registration spans initView to onDestroy, so a
 * FinishAtyEvent posted elsewhere also closes this screen.
 */
package com.quavero.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.SystemUtil;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.eventbus.FinishAtyEvent;
import com.quavero.model.response.RespPasswordChange;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class UpdateWithdrawCashPwdAty extends OOBaseAppCompatActivity {
    private EditText edt_old_pwd, edt_new_pwd, edt_verify_pwd;
    /**
     * Task id of the last changeTxpass post. Replies to any other task id are ignored in
     * updateSuccess apart from dismissing the dialog.
     */
    private String mCirculationId;

    @Override
    protected void initView() {
        // Registering here is what lets onEventMainThread receive FinishAtyEvent. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("提现密码");
        edt_old_pwd = (EditText) findViewById(R.id.edt_old_pwd);
        edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
        edt_verify_pwd = (EditText) findViewById(R.id.edt_verify_pwd);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.aty_update_withdraw_cash_pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_forget_pwd:
                // Opens the forgotten withdrawal-password flow, not the login-password one used by
                // the other password screen.
                startActivity(new Intent(v.getContext(), ForgetWithDrawCashPwdAty.class));
                break;
            case R.id.btn_save:
                // Whitespace-only input trims to "" and is treated as missing.
                String oldPwd = edt_old_pwd.getText().toString().trim();
                String pwd = edt_new_pwd.getText().toString().trim();
                String verifyPwd = edt_verify_pwd.getText().toString().trim();
                // Each failed check shows one toast and breaks, so no request is sent and later
                // checks are skipped. An old password with an empty new field stops at the
                // new-password prompt.
                if ("".equals(oldPwd)) {
                    showToast("请输入旧密码");
                    break;
                }
                if ("".equals(pwd)) {
                    showToast("请输入新密码");
                    break;
                }
                if ("".equals(verifyPwd)) {
                    showToast("请输入确认密码");
                    break;
                }
                // Equality is checked on the trimmed strings, so surrounding spaces never cause a
                // mismatch.
                if (!pwd.equals(verifyPwd)) {
                    showToast("两次输入的密码不同");
                    break;
                }
                // The keyboard is hidden and a loading dialog shown before posting. One of the two
                // result callbacks dismisses the dialog.
                SystemUtil.hideSoftInput(this);
                showLoadDialog();
                // Uses the login user id rather than the phone. The argument order is new then
                // old, matching the txPass and oldTxpass parameters.
                reqChangeTxpass(QuaveRoApp.getInstance().getLoginUserId(), pwd, oldPwd);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(FinishAtyEvent event) {
        finish();
    }


    /**
     * The request parameter names are userId, txPass and oldTxpass.
     */
    private void reqChangeTxpass(String userId, String txPass, String oldTxpass) {//提现密码设置
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/changeTxpass");
        //设置请求参数
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("txPass", txPass);
        params.put("oldTxpass", oldTxpass);
        request.setParams(params);
        // Overwrites the stored id, so a reply to an earlier changeTxpass post would no longer
        // match.
        mCirculationId = HttpManager.getInstance().requestPost(request, this);
    }


    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        // Runs before the task id check, so the dialog closes on every successful reply.
        cancelLoadDialog();
        if (taskid.equals(mCirculationId)) {
            RespPasswordChange data = JsonHelper.getObjFromJson(json, RespPasswordChange.class);
            // Code "0000" shows the message and closes the screen. Codes "0002" and "0103" open
            // LoginRegisterAty and close the screen. Any other code only shows the message and
            // keeps the screen open.
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast(data.nameValuePairs.msg);
                finish();
            } else if ("0002".equals(data.nameValuePairs.code)
                    || "0103".equals(data.nameValuePairs.code)) {//登录失效
                // The login screen is started before finish, so the user lands there instead of on
                // the previous screen.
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
        super.updateResponseError(taskid, rspdesc);
        // Only the dialog is cleared here. No message is shown for the error, and the inputs stay
        // for a retry.
        cancelLoadDialog();
    }
}
