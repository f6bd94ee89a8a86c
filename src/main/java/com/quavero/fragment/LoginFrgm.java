/*
 * Logs a user in, either with a phone number and password or through third-party authorization,
 * then stores the session in the application singleton and closes the host activity. onClick
 * checks the input or starts authorization. Both paths collect the current location, or stored
 * coordinates, and post to the server through reqLogin or reqLoginSan. Each request's task id is
 * kept in a field so updateSuccess can tell which login answered, and the open id from
 * authorization is kept for the later bind-phone step.
 */
package com.quavero.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.base.OOBaseFrag;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.ShareUtil;
import com.quavaren.utils.SystemUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quavero.activity.BindMobilePhoneAty;
import com.quavero.activity.ForgetLoginPwdAty;
import com.quavero.activity.LoginRegisterAty;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.response.RespLogin;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录Frgm
 */
public class LoginFrgm extends OOBaseFrag implements View.OnClickListener {
    /**
     * Host activity, cast in onAttach and finished after a successful login.
     */
    private LoginRegisterAty mActivity;
    private EditText mPhoneET, mPwdET;
    /**
     * Task ids that HttpManager returns for the password request and the third-party request;
     * updateSuccess matches incoming task ids against them.
     */
    private String idLogin, idLoginSan;
    /**
     * Open id from the last completed authorization. It is sent by reqLoginSan and passed to
     * BindMobilePhoneAty when the server answers "0204", and it stays empty until an authorization
     * completes.
     */
    private String mOpenId = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is attached to any other activity,
        // so only LoginRegisterAty can host it.
        mActivity = (LoginRegisterAty) activity;
    }

    @Override
    protected int getContentView() {
        return R.layout.frgm_login;
    }

    @Override
    protected void onInitView(View root) {
        mPhoneET = (EditText) root.findViewById(R.id.edt_mobile);
        mPwdET = (EditText) root.findViewById(R.id.edt_pwd);
        root.findViewById(R.id.btn_login).setOnClickListener(this);
        root.findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        root.findViewById(R.id.iv_qq_login).setOnClickListener(this);
        root.findViewById(R.id.iv_wx_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                gotoActivty(ForgetLoginPwdAty.class);
                break;
            case R.id.btn_login:
                String phone = mPhoneET.getText().toString().trim();
                String pwd = mPwdET.getText().toString().trim();
                // The length test runs on the trimmed text, so "13800138000" (11 chars) passes
                // while inner spaces, as in "138 0013 8000" (13 chars), fail; the characters are
                // not checked to be digits.
                if ("".equals(phone) || phone.length() != 11) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                if ("".equals(pwd)) {
                    showToast("请输入密码");
                    return;
                }
                SystemUtil.hideSoftInput(mActivity);
                // The dialog stays up until updateSuccess or updateResponseError cancels it.
                showLoadDialog();
                String lon, lat;
                String sheng = "", shi = "", qu = "", dizhi = "";
                // With a current location, the numeric coordinates become strings by
                // concatenation, so 113.37 becomes "113.37", and the address parts are sent as
                // given. Without one, province, city, district and address stay empty strings.
                if (QuaveRoApp.getInstance().getLocation() != null) {
                    lon = QuaveRoApp.getInstance().getLocation().getLongitude() + "";
                    lat = QuaveRoApp.getInstance().getLocation().getLatitude() + "";
                    sheng = QuaveRoApp.getInstance().getLocation().getProvince();
                    shi = QuaveRoApp.getInstance().getLocation().getCity();
                    qu = QuaveRoApp.getInstance().getLocation().getDistrict();
                    dizhi = QuaveRoApp.getInstance().getLocation().getAddress();
                } else {
                    // no current location: use the stored coordinates, with fixed defaults
                    lon = (String) ShareUtil.getParam(getActivity(), "lng", "113.374661");
                    // The "lan" key holds the latitude; a stored value must be a String, or the
                    // cast throws.
                    lat = (String) ShareUtil.getParam(getActivity(), "lan", "23.132859");
                }
                reqLogin(phone, pwd, lon, lat,
                        sheng,
                        shi,
                        qu,
                        dizhi);
                break;
            case R.id.iv_wx_login:
                // The listener in authorization cancels this dialog on cancel, error or
                // completion.
                showLoadDialog();
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_qq_login:
                showLoadDialog();
                authorization(SHARE_MEDIA.QQ);
                break;
            default:
                break;
        }
    }

    private void authorization(SHARE_MEDIA platform) {
        // The SDK reports the outcome to this listener asynchronously, and it relies on
        // onActivityResult forwarding the result to UMShareAPI.
        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), platform, new UMAuthListener() {
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.i("OO", "onCancel 授权取消");
                cancelLoadDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action,
                                   Map<String, String> data) {
                cancelLoadDialog();
                Log.i("OO", "onComplete 授权完成");
                // Only openid is used later; the other values are read but never sent.
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");

                Toast.makeText(getActivity().getApplicationContext(), "openid = " + openid + "  name=" + name + ",gender=" + gender, Toast.LENGTH_SHORT).show();
                // Kept in a field rather than a local because the bind-phone branch of
                // updateSuccess needs it after the server replies.
                mOpenId = data.get("openid");


                SystemUtil.hideSoftInput(mActivity);
                // A new dialog covers the server call that follows, because the authorization
                // dialog was cancelled at the top of this method.
                showLoadDialog();
                String lon, lat;
                String sheng = "", shi = "", qu = "", dizhi = "";
                if (QuaveRoApp.getInstance().getLocation() != null) {
                    lon = QuaveRoApp.getInstance().getLocation().getLongitude() + "";
                    lat = QuaveRoApp.getInstance().getLocation().getLatitude() + "";
                    if ("".equals(lon)) {
                        lon = "113.374661";
                    }
                    if ("".equals(lat)) {
                        lat = "23.132859";
                    }
                    sheng = QuaveRoApp.getInstance().getLocation().getProvince();
                    shi = QuaveRoApp.getInstance().getLocation().getCity();
                    qu = QuaveRoApp.getInstance().getLocation().getDistrict();
                    dizhi = QuaveRoApp.getInstance().getLocation().getAddress();
                } else {
                    // Same fallback as the password path: the stored coordinates, or the fixed
                    // defaults when none are stored.
                    lon = (String) ShareUtil.getParam(getActivity(), "lng", "113.374661");
                    lat = (String) ShareUtil.getParam(getActivity(), "lan", "23.132859");
                }
                reqLoginSan(mOpenId,
                        lon, lat,
                        sheng,
                        shi,
                        qu,
                        dizhi);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.i("OO", "onError 授权失败");
                cancelLoadDialog();
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.i("OO", "onStart 授权开始");
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the SDK so it can deliver the authorization result to the
        // listener registered in authorization.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a POST to Config.URL + "/user/login"; the lan argument is sent under the key "lat".
     * The returned task id overwrites idLogin, so updateSuccess only matches the latest request.
     */
    private void reqLogin(String phone, String pwd, String lon, String lan, String province, String city, String area, String address) {
        BaseRequest req = new BaseRequest();
        req.setUrl(Config.URL + "/user/login");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("lon", lon);
        params.put("lat", lan);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("address", address);
        req.setParams(params);
        idLogin = HttpManager.getInstance().requestPost(req, this);
    }

    /**
     * Works like reqLogin but posts the open id instead of phone and password, to
     * "/user/loginSan", and stores its task id in idLoginSan.
     */
    private void reqLoginSan(String openId, String lon, String lan, String province, String city, String area, String address) {
        BaseRequest req = new BaseRequest();
        req.setUrl(Config.URL + "/user/loginSan");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("openId", openId);
        params.put("lon", lon);
        params.put("lat", lan);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("address", address);
        req.setParams(params);
        idLoginSan = HttpManager.getInstance().requestPost(req, this);
    }

    @Override
    public void updateSuccess(String taskid, String rspdesc) {
        super.updateSuccess(taskid, rspdesc);
        // The dialog is cancelled for every response, including task ids that match neither field;
        // such responses are otherwise ignored.
        cancelLoadDialog();
        if (taskid.equals(idLogin)) {
            RespLogin entity = JsonHelper.getObjFromJson(rspdesc, RespLogin.class);
            // Code "0000" counts as success: the user id, token and user info are saved in the
            // application singleton before setAliasAndTags runs, and then the host activity
            // closes. Any other code shows the server's msg.
            if ("0000".equals(entity.nameValuePairs.code)) {
                showToast("登录成功");
                QuaveRoApp.getInstance().setUserId(entity.nameValuePairs.data.nameValuePairs.id);
                QuaveRoApp.getInstance().setToken(entity.nameValuePairs.data.nameValuePairs.token);
                QuaveRoApp.getInstance().setUserInfo(entity.nameValuePairs.data.nameValuePairs);
                QuaveRoApp.getInstance().setAliasAndTags();
                mActivity.finish();
            } else {
                showToast(entity.nameValuePairs.msg);
            }
        } else if (taskid.equals(idLoginSan)) {
            RespLogin entity = JsonHelper.getObjFromJson(rspdesc, RespLogin.class);
            if ("0000".equals(entity.nameValuePairs.code)) {
                showToast("登录成功");
                QuaveRoApp.getInstance().setUserId(entity.nameValuePairs.data.nameValuePairs.id);
                QuaveRoApp.getInstance().setToken(entity.nameValuePairs.data.nameValuePairs.token);
                QuaveRoApp.getInstance().setUserInfo(entity.nameValuePairs.data.nameValuePairs);
                QuaveRoApp.getInstance().setAliasAndTags();
                mActivity.finish();
            } else if ("0204".equals(entity.nameValuePairs.code)) {//未绑定手机号码
                Intent intent = new Intent(getContext(), BindMobilePhoneAty.class);
                intent.putExtra("KEY_OPEN_ID", mOpenId);
                startActivity(intent);
            } else {
                showToast(entity.nameValuePairs.msg);
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String errdesc) {
        super.updateResponseError(taskid, errdesc);
        // The fragment only dismisses the dialog here; the inputs and mOpenId are left as they
        // were, so the user can try again.
        cancelLoadDialog();
    }
}
