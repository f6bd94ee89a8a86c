/*
 * Runs phone-number registration inside a host activity that must be a LoginRegisterAty. The
 * send-code button starts a 60-second countdown and posts the number to get a verification code.
 * The register button checks the three inputs, then chains two POSTs: an is-registered check, and
 * the register call only when that check answers 0201. Each request's task id is kept in a field
 * so updateSuccess can tell the replies apart. The phone and password are also kept in fields
 * between the two chained requests.
 */
package com.quavero.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.base.OOBaseFrag;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.SystemUtil;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.activity.WebActivity;
import com.quavero.model.response.RespIsRegister;
import com.quavero.model.response.RespRegister;
import com.quavero.model.response.RespSendCode;

import java.util.HashMap;

public class RegisterFrgm extends OOBaseFrag implements View.OnClickListener{
    private EditText mPhoneET, mCodeET, mPwdET;
    /**
     * Task ids returned by requestPost, one per request kind; each new request of a kind
     * overwrites its id, and a reply whose id matches none of them falls through every branch of
     * updateSuccess.
     */
    private String idIsRegister,idSendCode,idRegister;
    private Button  mSendBtn;
    private CountDownTimer mCountDownTimer;
    /**
     * Captured when register is pressed and reused for the register request once the is-registered
     * reply arrives.
     */
    private String mPhone,mPwd;
    private LoginRegisterAty mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException under any other activity; mActivity is later used to
        // hide the keyboard and to switch the page after a successful registration.
        mActivity = (LoginRegisterAty) activity;

    }

    @Override
    protected int getContentView() {
        return R.layout.frgm_register;
    }

    @Override
    protected void onInitView(View view) {
        mPhoneET = (EditText) view.findViewById(R.id.edt_mobile);
        mCodeET = (EditText) view.findViewById(R.id.edt_verify_code);
        mPwdET = (EditText) view.findViewById(R.id.edt_pwd);
        mSendBtn = (Button) view.findViewById(R.id.tv_get_verify_code);
        // The timer is built before the click listener is attached, because a send-code click
        // starts it.
        initCountTimer();
        mSendBtn.setOnClickListener(this);
        view.findViewById(R.id.tv_user_rule).setOnClickListener(this);
        view.findViewById(R.id.btn_register).setOnClickListener(this);

    }

    private void initCountTimer() {
        // Sixty seconds with one tick per second; onTick shows whole seconds left, e.g. 45300 ms
        // left gives 45, and keeps the button unclickable until onFinish restores the label and
        // clickability.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendBtn.setText(millisUntilFinished / 1000 + "s后重新获取");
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
    public void onDestroyView() {
        super.onDestroyView();
        // Stops pending ticks so they no longer touch mSendBtn once the view is gone; the next
        // onInitView builds a new timer.
        mCountDownTimer.cancel();
    }

    /**
     * Only clickable and focusable change; enabled state and look stay as they are.
     */
    private void setAuthCodeBtnState(Button btn, boolean isClickable) {
        btn.setClickable(isClickable);
        btn.setFocusable(isClickable);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_get_verify_code:
                // Only the trimmed length is checked, so any 11 characters pass, digits or not.
                // The countdown starts before the request and runs whatever the reply.
                if (!"".equals(mPhoneET.getText().toString().trim()) && mPhoneET.getText().toString().trim().length() == 11) {
                    mCountDownTimer.start();
                    reqSendCode(mPhoneET.getText().toString().trim());
                } else showToast("请输入正确的手机号码");
                break;
            case R.id.tv_user_rule:
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("key_title", "用户协议");
                intent.putExtra("key_url", "http://www.service.example/ican-web/pages/ican/template/template.jsp?contentId=-1");
                intent.putExtra("KEY_IS_COMPELETE_URL", true);
                startActivity(intent);
                break;

            case R.id.btn_register:
                mPhone = mPhoneET.getText().toString().trim();
                mPwd = mPwdET.getText().toString().trim();
                String code = mCodeET.getText().toString().trim();
                // Checks run phone, password, code; the first failure shows its toast and sends
                // nothing.
                if ("".equals(mPhone) || mPhone.length() != 11) {
                    showToast("请输入正确的手机号码");
                    break;
                }
                if ("".equals(mPwd)) {
                    showToast("请输入密码");
                    break;
                }
                if ("".equals(code)) {
                    showToast("请输入验证码");
                    break;
                }

                SystemUtil.hideSoftInput(mActivity);
                showLoadDialog();
                // Registration itself is sent from updateSuccess only after this check replies
                // 0201; the dialog is dismissed on that reply and shown again for the register
                // request.
                reqIsRegister(mPhone);
                break;
        }

    }


    /**
     * Each of the three builders posts a BaseRequest to Config.URL plus a path, with form params
     * in a HashMap and this fragment as callback.
     */
    private void reqIsRegister(String phone) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/isRegister");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        request.setParams(params);
        idIsRegister = HttpManager.getInstance().requestPost(request, this);
    }

    private void reqSendCode(String phone) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/sendCode");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        request.setParams(params);
        idSendCode = HttpManager.getInstance().requestPost(request, this);
    }

    private void reqRegister(String phone, String password, String code) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/register");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        request.setParams(params);
        idRegister = HttpManager.getInstance().requestPost(request, this);
    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        // Runs for every reply, including send-code, which never showed the dialog.
        cancelLoadDialog();
        if (taskid.equals(idSendCode)) {
            RespSendCode data = JsonHelper.getObjFromJson(json, RespSendCode.class);
            // Any code other than 0000 on the send-code reply shows nothing and leaves the
            // countdown running.
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast("发送成功");
            }

        } else if (taskid.equals(idIsRegister)) {
            RespIsRegister data = JsonHelper.getObjFromJson(json, RespIsRegister.class);
            // 0201: the number is not registered yet, so registration may proceed
            if ("0201".equals(data.nameValuePairs.code)) {
                showLoadDialog();
                // Phone and password come from click time, but the code is read again from its
                // input, so edits made while the check was pending change only the code.
                reqRegister(mPhone, mPwd, mCodeET.getText().toString().trim());
            } else showToast("此号码已注册");

        } else if (taskid.equals(idRegister)) {
            RespRegister data = JsonHelper.getObjFromJson(json, RespRegister.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast("注册成功");
                // Switches the host to position 0 and clears all three inputs; mPhone and mPwd
                // keep their values.
                mActivity.setCuttentPosition(0);
                mPhoneET.setText("");
                mCodeET.setText("");
                mPwdET.setText("");
            } else showToast(data.nameValuePairs.msg);
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        // Only the dialog is dismissed: no toast, and a running countdown keeps going.
        cancelLoadDialog();
    }

}
