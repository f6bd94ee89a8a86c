/*
 * Lets the user set their sex with one tap, which is sent to /user/update together with the login
 * user id. On success the cached user info is updated and a RefreshUserInfoEvent is posted before
 * the screen closes.
 */
package com.quavero.activity;

import android.view.View;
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
 * 性别
 */

public class SexAty extends OOBaseAppCompatActivity {
    @Override
    protected void initView() {

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("性别");

        findViewById(R.id.tv_man).setOnClickListener(this);
        findViewById(R.id.tv_woman).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.aty_sex;
    }

    /**
     * Holds the last tapped choice, 1 for tv_man and 2 for tv_woman. It is a field because
     * updateSuccess writes it into the cached user info after the request returns.
     */
    private int mSex;
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_man:
                mSex = 1;
                showLoadDialog();
                // The int is turned into a string by concatenation, so 1 is sent as "1".
                reqUpdate(QuaveRoApp.getInstance().getLoginUserId(), "" + mSex);
                break;
            case R.id.tv_woman:
                mSex = 2;
                showLoadDialog();
                reqUpdate(QuaveRoApp.getInstance().getLoginUserId(), "" + mSex);
                break;
        }

    }
/**
 * Task id of the last update request; responses for any other id are ignored.
 */
private String idUpdate;
    private void reqUpdate(String id,String sex) {

        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/user/update");

        HashMap<String, String> params = new HashMap<>();
        params.put("id",id);
        params.put("sex",sex);

        request.setParams(params);

        idUpdate = HttpManager.getInstance().requestPost(request, this);

    }

    @Override
    public void updateSuccess(String taskid, String json) {
        super.updateSuccess(taskid, json);
        cancelLoadDialog();

        if (taskid.equals(idUpdate)) {
            RespUpdate data = JsonHelper.getObjFromJson(json, RespUpdate.class);
            if ("0000".equals(data.nameValuePairs.code)) {
                showToast("修改成功");

                //保存用户修改的信息到本地
                QuaveRoApp.getInstance().getUserInfo().sex = mSex;
                // The sex was written into the user object in place, and the same object is then
                // handed back to setUserInfo.
                QuaveRoApp.getInstance().setUserInfo(QuaveRoApp.getInstance().getUserInfo());
                // The event is posted only after the cache holds the new value, so a subscriber
                // that reloads sees the change.
                EventBus.getDefault().post(new RefreshUserInfoEvent());

                finish();
            } else if ("0002".equals(data.nameValuePairs.code)|| "0103".equals(data.nameValuePairs.code)) {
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
        // On a transport error the dialog closes and the cached sex is left unchanged.
        cancelLoadDialog();
    }

}
