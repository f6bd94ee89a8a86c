/*
 * Lets the user view and change their name. onResume fills the field from the cached user info and
 * locks it once the user is verified. Saving posts the name to /user/update. On a "0000" reply,
 * the cached user info is updated and stored, a RefreshUserInfoEvent is posted, and the screen
 * closes.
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

/**
 * setOnClickListener(this) uses the base activity as the listener, and onClick below overrides its
 * handler.
 */
public class NameAty extends OOBaseAppCompatActivity {
    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("姓名");
        mNameET = (EditText) findViewById(R.id.edt_name);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.aty_name;
    }

    private EditText mNameET;

    @Override
    protected void onResume() {
        super.onResume();
        // The field is refilled on every resume from the cached user info, so unsaved edits are
        // replaced when the user returns to this screen.
        if (QuaveRoApp.getInstance().isLogin())
            mNameET.setText(QuaveRoApp.getInstance().getUserInfo().userName);
        if (1 == QuaveRoApp.getInstance().getUserInfo().isVerify) {//已认证
            mNameET.setEnabled(false);
            // INVISIBLE hides the save button but keeps its space in the layout.
            findViewById(R.id.btn_save).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                String name = mNameET.getText().toString();
                // Only an exactly empty string is rejected. A name made only of spaces is sent as
                // typed.
                if ("".equals(name)) {
                    showToast("请输入姓名");
                    return;
                }
                showLoadDialog();
                reqUpdate(QuaveRoApp.getInstance().getLoginUserId(), name);
                break;
        }
    }

    private void reqUpdate(String id, String userName) {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/update");
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userName", userName);
        request.setParams(params);
        idUpdate = HttpManager.getInstance().requestPost(request, this);
    }

    private String idUpdate;

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();
        // Only the reply whose task id matches the stored update request is handled, but the
        // dialog is closed for any reply.
        if (taskid.equals(idUpdate)) {
            RespUpdate data = JsonHelper.getObjFromJson(json, RespUpdate.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast("修改成功");
                QuaveRoApp.getInstance().getUserInfo().userName = mNameET.getText().toString();
                // The same user object, now carrying the new name, is passed back to setUserInfo
                // so the change is stored. The event then tells subscribers to reload user info.
                QuaveRoApp.getInstance().setUserInfo(QuaveRoApp.getInstance().getUserInfo());
                EventBus.getDefault().post(new RefreshUserInfoEvent());
                finish();
            } else if ("0002".equals(data.nameValuePairs.code)
                    || "0103".equals(data.nameValuePairs.code)) {
                // As on the other screens, codes "0002" and "0103" send the user to
                // LoginRegisterAty and close this one.
                gotoActivty(LoginRegisterAty.class);
                showToast(data.nameValuePairs.msg);
                finish();
            } else
                showToast(data.nameValuePairs.msg);
        }
    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {
        super.updateResponseError(taskid, rspdesc);
        cancelLoadDialog();
    }
}
