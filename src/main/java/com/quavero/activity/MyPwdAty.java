/*
 * Shows two rows, one for the login password and one for the withdrawal password. The login row
 * opens UpdateLoginPwdAty directly. The withdrawal row first asks /user/isHavaTxpass whether a
 * withdrawal password exists, then opens the update screen or the setting screen. HttpManager
 * reports the result back through updateSuccess or updateResponseError with this activity as
 * listener. Both callbacks close the load dialog opened before the request.
 */
package com.quavero.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.ImageManager;
import com.quavaren.base.OOBaseAppCompatActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.JsonHelper;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.response.RespIsHavaTxpass;

import java.util.HashMap;

/**
 * 我的密码
 */
public class MyPwdAty extends OOBaseAppCompatActivity implements View.OnClickListener {
    @Override
    protected int layoutId() {
        return R.layout.aty_my_pwd;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("我的密码");
        // Both rows pass empty value and image strings, so setItemValue hides the value text and
        // image and only the label shows.
        setItemValue(R.id.item_login_pwd, "登录密码", "", "");
        setItemValue(R.id.item_withdraw_cash_pwd, "提现密码", "", "");
    }

    /**
     * Fills one included row layout that contains tv_item, tv_item_value and iv_item_value. The
     * row itself becomes the click target, so its id is what onClick switches on. An empty or null
     * name leaves the label unchanged. An empty value or URL hides that view. A non-empty one
     * shows it and sets it.
     */
    void setItemValue(int itemId, String itemName, String itemValue, String imgUrl) {
        View view = findViewById(itemId);
        view.setOnClickListener(this);
        if (!TextUtils.isEmpty(itemName))
            ((TextView) view.findViewById(R.id.tv_item)).setText(itemName);
        if (TextUtils.isEmpty(itemValue)) {
            view.findViewById(R.id.tv_item_value).setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) view.findViewById(R.id.tv_item_value);
            tv.setVisibility(View.VISIBLE);
            tv.setText(itemValue);
        }
        if (TextUtils.isEmpty(imgUrl)) {
            view.findViewById(R.id.iv_item_value).setVisibility(View.GONE);
        } else {
            ImageView iv = (ImageView) view.findViewById(R.id.iv_item_value);
            iv.setVisibility(View.VISIBLE);
            ImageManager.getInstance().displayImage(imgUrl, iv);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.item_login_pwd:
                startActivity(new Intent(v.getContext(), UpdateLoginPwdAty.class));
                break;
            case R.id.item_withdraw_cash_pwd:
                // The dialog stays up until one of the two callbacks below runs.
                showLoadDialog();
                reqIsHavaTxpass(QuaveRoApp.getInstance().getLoginUserId());
                break;
        }
    }

    private void reqIsHavaTxpass(String userId) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/isHavaTxpass");
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        request.setParams(params);
        // HttpManager returns a task id for the posted request, which is kept in idIsHavaTxpass.
        idIsHavaTxpass = HttpManager.getInstance().requestPost(request, this);
    }

    private String idIsHavaTxpass;

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        // The nested nameValuePairs fields mirror the JSON structure of the response.
        RespIsHavaTxpass data = JsonHelper.getObjFromJson(json, RespIsHavaTxpass.class);
        if ("0000".equals(data.nameValuePairs.code)) {//1：已设置提现密码
            if ("1".equals(data.nameValuePairs.data))
                startActivity(new Intent(this, UpdateWithdrawCashPwdAty.class));
            else
                startActivity(new Intent(this, SettingWithdrawCashPwdAty.class));
        } else if ("0002".equals(data.nameValuePairs.code)
                || "0103".equals(data.nameValuePairs.code)) {
            // Codes "0002" and "0103" send the user to LoginRegisterAty with the server's message
            // and close this screen. Any other non-"0000" code only shows the message.
            gotoActivty(LoginRegisterAty.class);
            showToast(data.nameValuePairs.msg);
            finish();
        } else
            showToast(data.nameValuePairs.msg);
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
    }
}
