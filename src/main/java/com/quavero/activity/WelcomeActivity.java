/*
 * Shows a splash screen for three seconds, then opens MainActivity and closes itself. If CityUtil
 * finds no stored city list, it also fetches the full list on a background thread. On a 0000 reply
 * it puts the list on the application object and stores the raw JSON under CITY_LIST_JSON.
 */
package com.quavero.activity;

import android.os.Handler;
import android.os.Message;

import com.jalberia.R;
import com.quavaren.Config;
import com.quavaren.HttpManager;
import com.quavaren.base.OOBaseActivity;
import com.quavaren.net.BaseRequest;
import com.quavaren.net.IRespondObserver;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.ShareUtil;
import com.quavero.app.QuaveRoApp;
import com.quavero.model.response.RespCityList;
import com.quavero.util.CityUtil;

import java.util.HashMap;

public class WelcomeActivity extends OOBaseActivity {
    private final int MSG_GOTO_STARTACTIVITY = 152;
    private final int MSG_GOTO_MAINACTIVITY = 153;

    @Override
    protected int layoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        boolean firstStart = (boolean) ShareUtil.getParam(this, "first_start", true);
        // The delay starts before the city request is launched, so navigation happens after three
        // seconds whether or not the list has arrived.
        mHandler.sendEmptyMessageDelayed(MSG_GOTO_MAINACTIVITY, 3000);
        if(CityUtil.getCityList(this) == null){//判断 地区列表
            new Thread(new Runnable() {
                @Override
                public void run() {
                    reqCityList();
                }
            }).start();
        }
    }

    /**
     * The handler is created with the activity on the main thread, so gotoActivty and finish run
     * there when the delayed message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GOTO_STARTACTIVITY:
                    finish();
                    break;
                case MSG_GOTO_MAINACTIVITY:
                    gotoActivty(MainActivity.class);
                    finish();
                    break;
            }
        }
    };


    /**
     * Requests pages 0 to 9999 with type 1 so the list comes back in one reply. Errors are
     * ignored, and because initData checks for the list on each launch, a failed fetch is tried
     * again next time.
     */
    private void reqCityList() {
        BaseRequest request = new BaseRequest();
        request.setUrl(Config.URL + "/home/cityList");
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("startPages", "0");
        params.put("endPages", "9999");
        request.setParams(params);
        HttpManager.getInstance().requestPost(request, new IRespondObserver() {
            @Override
            public void updateSuccess(String taskid, String json) {
                RespCityList data = JsonHelper.getObjFromJson(json, RespCityList.class);
                if ("0000".equals(data.nameValuePairs.code)) {
                    QuaveRoApp.getInstance().setCityList(data);
                    ShareUtil.setParam(WelcomeActivity.this,"CITY_LIST_JSON",json);//存储地区列表
                }
            }

            @Override
            public void updateResponseError(String taskid, String rspdesc) {

            }
        });
    }
}
