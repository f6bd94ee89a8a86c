/*
 * Process-wide holder for the signed-in user, the last good location and the shared lookup lists.
 * On create it publishes itself as the singleton, starts push, restores the user ID, the token,
 * the user info and three cached lists from preferences, and starts location updates. isLogin
 * depends only on the user object. setUserInfo and setToken keep the stored token and the HTTP
 * manager's copy of the user in step, and loguot clears all three stored user keys.
 */
package com.quavero.app;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.model.UserInfo;
import com.quavaren.BaseApp;
import com.quavaren.HttpManager;
import com.quavaren.net.JsonHelper;
import com.quavaren.utils.ShareUtil;
import com.quavero.model.response.RespCityList;
import com.quavero.model.response.RespNationList;
import com.quavero.model.response.RespParamsConfig;

import cn.jpush.android.api.JPushInterface;

/**
 * Application：登录用户、定位和公共列表数据
 */
public class QuaveRoApp extends BaseApp {
    private static final String KEY_USER_INFO_JSON = "USER_INFO_JSON";
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_TOKEN = "TOKEN";

    private static QuaveRoApp sInstance;

    private UserInfo mUserInfo;
    private String mUserId = "";
    private String mToken = "";

    private AMapLocationClient mLocationClient;
    private AMapLocation mLocation;

    private RespCityList mCityList;
    private RespCityList mAreaList;
    private RespNationList mNationList;
    private RespParamsConfig mParamsConfig;

    public static QuaveRoApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs.
        sInstance = this;
        JPushInterface.init(this);
        restoreUser();
        // The params config is not restored from storage, so getParamsConfig stays null until
        // setParamsConfig is called.
        mCityList = restoreJson("CITY_LIST_JSON", RespCityList.class);
        mAreaList = restoreJson("AREA_LIST_JSON", RespCityList.class);
        mNationList = restoreJson("NATION_LIST_JSON", RespNationList.class);
        startLocation();
    }

    private void restoreUser() {
        mUserId = (String) ShareUtil.getParam(this, KEY_USER_ID, "");
        mToken = (String) ShareUtil.getParam(this, KEY_TOKEN, "");
        mUserInfo = restoreJson(KEY_USER_INFO_JSON, UserInfo.class);
        HttpManager.getInstance().setUserInfo(mUserInfo);
    }

    /**
     * Reads the JSON string saved under key, with an empty string as the default, and parses it
     * into cls.
     */
    private <T> T restoreJson(String key, Class<T> cls) {
        return JsonHelper.getObjFromJson((String) ShareUtil.getParam(this, key, ""), cls);
    }

    private void startLocation() {
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Failed fixes are ignored, so mLocation keeps the last success. Coordinates are
                // also saved as strings under lng and lan.
                if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    mLocation = location;
                    ShareUtil.setParam(QuaveRoApp.this, "lng", String.valueOf(location.getLongitude()));
                    ShareUtil.setParam(QuaveRoApp.this, "lan", String.valueOf(location.getLatitude()));
                }
            }
        });
        mLocationClient.startLocation();
    }

    /**
     * 最近一次成功的定位，没有定位结果时为null
     */
    public AMapLocation getLocation() {
        return mLocation;
    }

    public boolean isLogin() {
        return mUserInfo != null;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * 保存用户信息；返回的数据没有token时沿用已保存的token
     */
    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        // A user object with no token or an empty one gets the stored token before it is saved.
        // For example, a profile refresh without a token keeps the login token.
        if (userInfo != null && (userInfo.token == null || "".equals(userInfo.token))) {
            userInfo.token = mToken;
        }
        // A null user is saved as a null value under the same key, which is also how loguot clears
        // it.
        ShareUtil.setParam(this, KEY_USER_INFO_JSON, userInfo == null ? null : JsonHelper.getJsonFromObj(userInfo));
        HttpManager.getInstance().setUserInfo(userInfo);
    }

    public void setUserId(String userId) {
        // Null is turned into an empty string, so this setter never puts null in mUserId.
        mUserId = userId == null ? "" : userId;
        ShareUtil.setParam(this, KEY_USER_ID, mUserId);
    }

    public String getLoginUserId() {
        return mUserId;
    }

    public void setToken(String token) {
        mToken = token == null ? "" : token;
        ShareUtil.setParam(this, KEY_TOKEN, mToken);
        // Passing through setUserInfo saves the user JSON again, so the user restored after a
        // restart carries the new token.
        if (mUserInfo != null) {
            mUserInfo.token = mToken;
            setUserInfo(mUserInfo);
        }
    }

    /**
     * 极光推送：以用户ID为别名
     */
    public void setAliasAndTags() {
        // Uses the current mUserId, so call it after setUserId.
        JPushInterface.setAliasAndTags(this, mUserId, null, null);
    }

    /**
     * 退出登录
     */
    public void loguot() {
        // Clears the fields and the three stored keys, detaches the user from the HTTP manager and
        // sets the push alias to an empty string. The location and the lookup lists stay in place.
        mUserInfo = null;
        mUserId = "";
        mToken = "";
        ShareUtil.setParam(this, KEY_USER_INFO_JSON, null);
        ShareUtil.setParam(this, KEY_USER_ID, null);
        ShareUtil.setParam(this, KEY_TOKEN, null);
        HttpManager.getInstance().setUserInfo(null);
        JPushInterface.setAliasAndTags(this, "", null, null);
    }

    public RespCityList getCityList() {
        return mCityList;
    }

    public void setCityList(RespCityList cityList) {
        mCityList = cityList;
    }

    public RespCityList getAreaList() {
        return mAreaList;
    }

    public void setAreaList(RespCityList areaList) {
        mAreaList = areaList;
    }

    public RespNationList getNationList() {
        return mNationList;
    }

    public void setNationList(RespNationList nationList) {
        mNationList = nationList;
    }

    public RespParamsConfig getParamsConfig() {
        return mParamsConfig;
    }

    public void setParamsConfig(RespParamsConfig paramsConfig) {
        mParamsConfig = paramsConfig;
    }
}
