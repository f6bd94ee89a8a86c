/*
 * Screen for editing the user's home address. The field is filled from the cached user info each
 * time the screen resumes while logged in. Saving posts the user id and the address to the update
 * endpoint. On success the cached user info takes the new address, a RefreshUserInfoEvent is
 * posted on the EventBus and the screen closes; codes 0002 and 0103 send the user to
 * LoginRegisterAty instead.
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
import com.quavero.model.eventbus.RefreshUserInfoEvent;
import com.quavero.model.response.RespUpdate;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class AddressAty extends OOBaseAppCompatActivity {
    private String idUpdate;
    private EditText edt_address;

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("住址");
        edt_address = (EditText) findViewById(R.id.edt_address);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.aty_address;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the field is reset to the cached address each time the screen
        // comes back to the front.
        super.onResume();
        if(QuaveRoApp.getInstance().isLogin()) {
            edt_address.setText(QuaveRoApp.getInstance().getUserInfo().address);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.btn_save:
                // Sent as typed: not trimmed and not checked for empty.
                String address = edt_address.getText().toString();
                showLoadDialog();
                reqUpdate(QuaveRoApp.getInstance().getLoginUserId() , address);
                break;
            default:
                break;
        }
    }
    /**
     * 基本信息修改
     */
    private void reqUpdate(String id, String address) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/update");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("address", address);
        request.setParams(params);
        idUpdate = HttpManager.getInstance().requestPost(request, this);
    }


    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        // Only replies whose task id equals idUpdate are handled here.
        if(taskid.equals(idUpdate)){
            RespUpdate data = JsonHelper.getObjFromJson(json, RespUpdate.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast("修改成功");
                // The address is read from the field when the reply arrives, then the same user
                // object is passed back to setUserInfo.
                QuaveRoApp.getInstance().getUserInfo().address = edt_address.getText().toString();
                QuaveRoApp.getInstance().setUserInfo(QuaveRoApp.getInstance().getUserInfo());
                EventBus.getDefault().post(new RefreshUserInfoEvent());
                finish();
            }else if("0002".equals(data.nameValuePairs.code)
                    || "0103".equals(data.nameValuePairs.code)) {
                // Codes 0002 and 0103 open the login screen and close this one.
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            }else{
                showToast(data.nameValuePairs.msg);
            }
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        // Beyond the superclass handling, an error only dismisses the loading dialog.
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
    }
}
