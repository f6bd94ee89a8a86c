/*
 * Lets a logged-in user set a withdrawal password. The two trimmed entries are checked locally and
 * then sent with the user id to /user/addTxpass. The server's response code decides whether the
 * screen closes, sends the user to login, or stays open.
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
import com.quavero.model.response.RespAddTxpass;

import java.util.HashMap;

public class SettingWithdrawCashPwdAty extends OOBaseAppCompatActivity {

    private EditText edt_new_pwd;
    private EditText edt_verify_pwd;
    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("提现密码");

        edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
        edt_verify_pwd = (EditText) findViewById(R.id.edt_verify_pwd);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.aty_setting_withdraw_cash_pwd;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                // Because of trimming, a password made only of spaces counts as empty and is
                // rejected by the first check.
                String pwd = edt_new_pwd.getText().toString().trim();
                String pwdConfirm = edt_verify_pwd.getText().toString().trim();

                // Checks run in order and stop at the first failure: empty new password, then
                // empty confirmation, then mismatch. The request goes out only when all of them
                // pass.
                if ("".equals(pwd)) {
                    showToast("请设置新密码");
                } else if ("".equals(pwdConfirm)) {
                    showToast("请再次输入密码");
                } else if (!pwd.equals(pwdConfirm)) {
                    showToast("两次输入的密码不一样");
                } else {
                    showLoadDialog();
                    reqAddTxpass(QuaveRoApp.getInstance().getLoginUserId(),pwd);
                }

                break;
        }

    }

/**
 * Task id of the last password request; updateSuccess ignores responses with any other id.
 */
private String idAddTxpass;
    private void reqAddTxpass(String userId,String txPass) {

        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/addTxpass");

        HashMap<String, String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("txPass",txPass);

        request.setParams(params);

        idAddTxpass = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        // The loading dialog is closed before the task id is checked.
        cancelLoadDialog();
        if (taskid.equals(idAddTxpass)) {
            RespAddTxpass data = JsonHelper.getObjFromJson(json, RespAddTxpass.class);
            // "0000" shows the server message and closes the screen. "0002" or "0103" opens
            // LoginRegisterAty and closes this screen. Any other code shows the message and keeps
            // the entries for another try.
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
        super.updateResponseError(taskid, rspdesc);
        // On a transport error only the dialog is closed, so the user can tap save again.
        cancelLoadDialog();
    }

}
