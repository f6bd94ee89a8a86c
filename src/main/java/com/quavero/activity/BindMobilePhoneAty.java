/*
 * Binds a phone number to an account identified by the open id passed in the KEY_OPEN_ID intent
 * extra, then logs the user in with that open id. Requesting a code starts a 60-second countdown
 * on the send button and posts to sendCode, and pressing bind validates the inputs and posts to
 * registerSan. updateSuccess tells the three requests apart by the task ids stored when each was
 * posted. A successful registerSan triggers loginSan, and a successful loginSan stores the session
 * in the application object, posts a FinishAtyEvent and closes the screen.
 */
package com.quavero.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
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
import com.quavero.model.response.RespLogin;
import com.quavero.model.response.RespRegisterSan;
import com.quavero.model.response.RespSendCode;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class BindMobilePhoneAty extends OOBaseAppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key for the open id; if the extra is absent, mOpenId is null.
     */
    public static final String KEY_OPEN_ID = "KEY_OPEN_ID";
    private EditText mPhoneET, mCodeET;
    private Button mSendBtn;
    private CountDownTimer mCountDownTimer;
    private String mPhone, mOpenId;

    @Override
    protected int layoutId() {
        return R.layout.aty_bind_mobile_phone;
    }

    @Override
    protected void initView() {
        mOpenId = getIntent().getStringExtra(KEY_OPEN_ID);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("绑定手机");
        mPhoneET = (EditText) findViewById(R.id.edt_mobile);
        mCodeET = (EditText) findViewById(R.id.edt_verify_code);
        mSendBtn = (Button) findViewById(R.id.tv_get_verify_code);
        initCountTimer();
        mSendBtn.setOnClickListener(this);
        findViewById(R.id.btn_bind_phone).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    //获取验证码按钮点击后，60s倒计时，显示"剩余秒数s后重新获取"
    private void initCountTimer() {
        // Counts down 60 seconds in 1-second ticks; integer division shows whole seconds, e.g.
        // 59500 ms displays as "59s后重新获取".
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mSendBtn.setText(millisUntilFinished / 1000 + "s后重新获取");
                // Each tick keeps the button unclickable, so a second code cannot be requested
                // until onFinish re-enables it.
                setAuthCodeBtnState(mSendBtn, false);
            }

            @Override
            public void onFinish() {
                mSendBtn.setText("获取");
                setAuthCodeBtnState(mSendBtn, true);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks no longer update the button after the activity is
        // destroyed.
        mCountDownTimer.cancel();
    }

    //设置获取验证按钮是否可以点击
    private void setAuthCodeBtnState(Button btn, boolean isClickable) {
        // Clickable and focusable change together; the enabled state and the button's look are
        // left unchanged.
        btn.setClickable(isClickable);
        btn.setFocusable(isClickable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_get_verify_code:
                // Only the trimmed length is checked, so any 11 characters pass; the countdown
                // starts before the request is sent and runs whatever the response.
                if (!"".equals(mPhoneET.getText().toString().trim()) && mPhoneET.getText().toString().trim().length() == 11) {
                    mCountDownTimer.start();
                    reqSendCode(mPhoneET.getText().toString().trim());
                } else {
                    showToast("请输入正确的手机号码");
                }
                break;
            case R.id.btn_bind_phone:
                mPhone = mPhoneET.getText().toString().trim();
                String code = mCodeET.getText().toString().trim();
                // Applies the same 11-character rule as the send button and keeps the phone in
                // mPhone.
                if ("".equals(mPhone) || mPhone.length() != 11) {
                    showToast("请输入正确的手机号码");
                    break;
                }
                if ("".equals(code)) {
                    showToast("请输入验证码");
                    break;
                }
                SystemUtil.hideSoftInput(this);
                showLoadDialog();
                // The open id taken from the intent is sent along with the phone and code.
                reqRegisterSan(mPhone, code, mOpenId);
                break;
        }
    }


    /**
     * Each id field holds the task id returned by requestPost, and updateSuccess compares taskid
     * against them to choose the response type to parse.
     */
    private String idSendCode;

    private void reqSendCode(String phone) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/sendCode");

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        request.setParams(params);

        idSendCode = HttpManager.getInstance().requestPost(request, this);
    }


    private String idRegisterSan;

    private void reqRegisterSan(String phone, String code, String openId) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/registerSan");

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("openId", openId);
        request.setParams(params);

        idRegisterSan = HttpManager.getInstance().requestPost(request, this);
    }


    private String idLoginSan;

    /**
     * lon and lat are sent as strings; the caller passes empty strings when no location is known.
     */
    private void reqLoginSan(String openId, String lon, String lat) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/loginSan");

        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("lon", lon);
        params.put("lat", lat);
        request.setParams(params);

        idLoginSan = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        // Closed for every response, so the register branch opens it again while the login request
        // runs.
        cancelLoadDialog();
        if (taskid.equals(idSendCode)) {
            RespSendCode data = JsonHelper.getObjFromJson(json, RespSendCode.class);
            // A failed send-code response shows no message here.
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast("发送成功");
            }
        } else if (taskid.equals(idRegisterSan)) {
            RespRegisterSan data = JsonHelper.getObjFromJson(json, RespRegisterSan.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                SystemUtil.hideSoftInput(this);
                showLoadDialog();//绑定成功，进行登录操作
                // Location defaults to empty strings when the application has none; otherwise
                // longitude and latitude are turned into strings by concatenation.
                String lon = "", lat = "";
                if (QuaveRoApp.getInstance().getLocation() != null) {
                    lon = QuaveRoApp.getInstance().getLocation().getLongitude() + "";
                    lat = QuaveRoApp.getInstance().getLocation().getLatitude() + "";
                }
                showLoadDialog();
                reqLoginSan(mOpenId, lon, lat);
            } else {
                showToast(data.nameValuePairs.msg);
            }
        } else if (taskid.equals(idLoginSan)) {
            RespLogin data = JsonHelper.getObjFromJson(json, RespLogin.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast("登录成功");
                // The user id, the token and the whole user record are stored in the application
                // singleton before the alias and tags are set.
                QuaveRoApp.getInstance().setUserId(data.nameValuePairs.data.nameValuePairs.id);
                QuaveRoApp.getInstance().setToken(data.nameValuePairs.data.nameValuePairs.token);
                QuaveRoApp.getInstance().setUserInfo(data.nameValuePairs.data.nameValuePairs);
                QuaveRoApp.getInstance().setAliasAndTags();
                // The event goes out on the default EventBus before this screen finishes.
                EventBus.getDefault().post(new FinishAtyEvent());
                finish();
            } else {
                showToast(data.nameValuePairs.msg);
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        // Beyond the superclass handling, an error only closes the loading dialog; a running
        // countdown continues.
        cancelLoadDialog();
    }
}
