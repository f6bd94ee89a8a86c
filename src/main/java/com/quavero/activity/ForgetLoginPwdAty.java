/*
 * Resets a forgotten login password: the user enters a phone number, requests a verification code,
 * then submits the code with the new password typed twice. initData builds a 60-second
 * CountDownTimer; tapping the code link checks the phone, starts the timer, which keeps the link
 * disabled until it ends, and posts the send-code request. Save checks all fields in order, then
 * posts the reset request. Replies are routed by stored task id, and a successful reset posts a
 * FinishAtyEvent and closes the screen.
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
 * 忘记密码
 */
public class ForgetLoginPwdAty extends OOBaseAppCompatActivity {


    private EditText edt_phone;
    private TextView tv_get_verify_code;
    private EditText edt_verify_code;
    private EditText edt_new_pwd;
    private EditText edt_verify_pwd;
    /**
     * Task ids from requestPost, compared with the callback's taskid in updateSuccess.
     */
    private String idSendCodePassword;
    private String idPasswordFind;
    /**
     * Created in initData and cancelled in onDestroy, so the timer must exist before the code link
     * is tapped.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void initView() {

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("登录密码");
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

        //验证码获取后的计时
        initCountTimer();
    }

    @Override
    protected int layoutId() {
        return R.layout.aty_forget_login_pwd;
    }


    private void initCountTimer() {
        // Runs 60000 ms with a tick every 1000 ms; integer division truncates, so 45500 ms left
        // shows "45s后重新获取".
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_verify_code.setText(millisUntilFinished / 1000 + "s后重新获取");
                // The link is disabled again on every tick and enabled only in onFinish.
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
        mCountDownTimer.cancel();
    }

    /**
     * Clickable and focusable are toggled together so the link can neither be tapped nor focused
     * while counting down.
     */
    private void setAuthCodeBtnState(TextView btn, boolean clickable) {
        btn.setClickable(clickable);
        btn.setFocusable(clickable);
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
                // Checks run in order and the first failure shows its toast and returns; the phone
                // only has to be exactly 11 characters after trimming, with no digit check.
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
                // Both passwords are compared after trimming, so surrounding spaces are ignored.
                if (!pwd.equals(confirmPwd)) {
                    showToast("两次输入的密码不一样");
                    return;
                }

                // The keyboard is hidden before the loading dialog appears.
                SystemUtil.hideSoftInput(this);
                showLoadDialog();
                reqPasswordFind(phone, code, pwd);
                break;


            case R.id.tv_get_verify_code:
                if ("".equals(edt_phone.getText().toString().trim()) || edt_phone.getText().toString().trim().length() != 11) {

                    showToast("请输入正确的手机号码");
                    return;
                }
                // The timer starts before the request is sent, so the link stays disabled for 60
                // seconds even if sending fails; no loading dialog is shown for this request.
                mCountDownTimer.start();
                reqSendCodePassword(edt_phone.getText().toString().trim());
                break;

        }
    }


    /**
     * 发送验证码
     */
    private void reqSendCodePassword(String phone) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/sendCodePassword");
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        request.setParams(params);

        idSendCodePassword = HttpManager.getInstance().requestPost(request, this);
    }


    /**
     * 保存修改
     */
    private void reqPasswordFind(String phone, String code, String password) {
        BaseRequest request = new BaseRequest();
        // Sends phone, code and the trimmed new password together.
        request.setUrl(Config.URL + "/user/passwordFind");
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        request.setParams(params);

        idPasswordFind = HttpManager.getInstance().requestPost(request, this);
    }


    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();

        if (taskid.equals(idSendCodePassword)) {
            RespSendCode data = JsonHelper.getObjFromJson(json, RespSendCode.class);
            // Only "0000" gives feedback; any other code for the send-code reply shows nothing.
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast("发送成功");
            }
        } else if (taskid.equals(idPasswordFind)) {
            RespPasswordFind data = JsonHelper.getObjFromJson(json, RespPasswordFind.class);

            // The server message is shown for every code; only "0000" posts the event and closes
            // the screen.
            showToast(data.nameValuePairs.msg);
            if ("0000".equals(data.nameValuePairs.code)) {

                EventBus.getDefault().post(new FinishAtyEvent());
                finish();

            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        // On an error reply only the loading dialog is closed; the countdown keeps running.
        cancelLoadDialog();

    }
}
