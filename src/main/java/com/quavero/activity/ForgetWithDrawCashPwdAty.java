/*
 * Resets the withdrawal password with an SMS verification code. Tapping the get-code label checks
 * the phone number, starts a 60-second countdown that disables the label, and posts a send-code
 * request. Tapping save checks all fields, shows a loading dialog and posts the phone, code and
 * new password. Both requests go through the shared HttpManager with this screen as the callback,
 * and the task ids kept in fields tell the two responses apart. A "0000" reset response broadcasts
 * a finish event and closes the screen.
 */
package com.quavero.activity;

import android.os.CountDownTimer;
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
import com.quavero.model.eventbus.FinishAtyEvent;
import com.quavero.model.response.RespPasswordFind;
import com.quavero.model.response.RespSendCode;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 忘记提现密码
 */

public class ForgetWithDrawCashPwdAty extends OOBaseAppCompatActivity {

    private EditText edt_phone;
    private TextView tv_get_verify_code;
    private EditText edt_new_pwd;
    private EditText edt_verify_pwd;
    private EditText edt_verify_code;

    /**
     * Task ids returned by requestPost; updateSuccess compares the incoming taskid against them to
     * route each response.
     */
    private String idSendCodePassword;
    private String idSmsGetTxpass;

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("提现密码");
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        tv_get_verify_code = (TextView) findViewById(R.id.tv_get_verify_code);
        edt_verify_code = (EditText) findViewById(R.id.edt_verify_code);
        edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
        edt_verify_pwd = (EditText) findViewById(R.id.edt_verify_pwd);

        tv_get_verify_code.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The timer is built here because onClick starts it and onDestroy cancels it without a
        // null check.
        initCountTimer();
    }

    @Override
    protected int layoutId() {
        return R.layout.aty_forget_withdraw_cash_pwd;
    }


    private CountDownTimer mCountDownTimer;

    private void initCountTimer() {
        // Runs 60000 ms and ticks every 1000 ms; with 42500 ms left, integer division makes the
        // label read "42s后重新获取".
        mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_verify_code.setText(millisUntilFinished / 1000 + "s后重新获取");
                // The label stays unclickable and unfocusable for the whole countdown, so repeated
                // taps cannot send another code.
                setAuthCodeBtnState(tv_get_verify_code, false);
            }

            @Override
            public void onFinish() {
                tv_get_verify_code.setText("获取");
                setAuthCodeBtnState(tv_get_verify_code, true);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the label after the screen is destroyed.
        mCountDownTimer.cancel();
    }

    private void setAuthCodeBtnState(TextView btn, boolean state) {
        btn.setClickable(state);
        btn.setFocusable(state);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                String phone = edt_phone.getText().toString().trim();
                String pwd = edt_new_pwd.getText().toString().trim();
                String code = edt_verify_code.getText().toString().trim();
                String confirmPwd = edt_verify_pwd.getText().toString().trim();
                // Checks run in this order and stop at the first failure with a toast; the phone
                // passes when its trimmed text is exactly 11 characters long, whatever those
                // characters are.
                if ("".equals(phone) || phone.length() != 11) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                if ("".equals(pwd)) {
                    showToast("请输入密码");
                    return;
                }
                if ("".equals(code)) {
                    showToast("请输入验证码");
                    return;
                }
                if ("".equals(confirmPwd)) {
                    showToast("请输入确认密码");
                    return;
                }
                // Both values are already trimmed, so only leading or trailing spaces may differ
                // between them.
                if (!pwd.equals(confirmPwd)) {
                    showToast("两次输入的密码不一样");
                    return;
                }
                // The loading dialog is dismissed in updateSuccess or updateResponseError.
                SystemUtil.hideSoftInput(this);
                showLoadDialog();
                reqSmsGetTxpass(phone, code, pwd);
                break;

            case R.id.tv_get_verify_code: // 获取验证码
                if ("".equals(edt_phone.getText().toString().trim()) ||
                        edt_phone.getText().toString().trim().length() != 11) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                // The countdown starts before the request is sent, and a failed response does not
                // reset it.
                mCountDownTimer.start();
                reqSendCodePassword(edt_phone.getText().toString().trim());
                break;
        }
    }

    private void reqSendCodePassword(String phone) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/sendCodePassword");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        request.setParams(params);
        idSendCodePassword = HttpManager.getInstance().requestPost(request, ForgetWithDrawCashPwdAty.this);
    }


    private void reqSmsGetTxpass(String phone, String code, String txPass) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/smsGetTxpass");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("txPass", txPass);
        request.setParams(params);
        // The password sent as txPass is the trimmed text, which matched the confirmation field.
        idSmsGetTxpass = HttpManager.getInstance().requestPost(request, ForgetWithDrawCashPwdAty.this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        // A response whose taskid matches neither stored id only dismisses the dialog.
        if (taskid.equals(idSendCodePassword)) {
            RespSendCode data = JsonHelper.getObjFromJson(json, RespSendCode.class);
            // Only the "0000" code produces a toast; any other code leaves the user without a
            // message.
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast("发送成功");
            }
        } else if (taskid.equals(idSmsGetTxpass)) {
            RespPasswordFind data = JsonHelper.getObjFromJson(json, RespPasswordFind.class);
            // The server message is shown whatever the result code is.
            showToast(data.nameValuePairs.msg);
            if ("0000".equals(data.nameValuePairs.code)) {
                // The event lets any subscriber to FinishAtyEvent close itself before this screen
                // finishes.
                EventBus.getDefault().post(new FinishAtyEvent());
                finish();
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        // Only the dialog is dismissed here; the countdown keeps running.
        cancelLoadDialog();
    }

}
