/*
 * Stand-in for the Umeng social SDK 6.x (com.umeng.socialize): third-party sign-in. No WeChat/QQ is
 * reached and no account is made up: doOauthVerify reports onError to the listener, unless a test
 * has named a platform user through setTestAuthUser, which is then reported through onComplete.
 * Callbacks arrive on the main thread, as from the real SDK.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> sTestUsers = new EnumMap<>(SHARE_MEDIA.class);

    /**
     * The context is ignored here, whereas the SDK keeps it to set itself up.
     */
    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** 测试用：让 platform 的登录报告这个用户（openid 为 null 时取消） */
    public static void setTestAuthUser(SHARE_MEDIA platform, String openid, String name) {
        if (openid == null) {
            sTestUsers.remove(platform);
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", openid);
        data.put("openid", openid);
        data.put("name", name);
        sTestUsers.put(platform, data);
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> user = sTestUsers.get(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (user != null) {
                    listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, new HashMap<>(user));
                } else {
                    listener.onError(platform, UMAuthListener.ACTION_AUTHORIZE,
                            new UnsupportedOperationException(platform + " 登录不可用"));
                }
            }
        });
    }

    /** 没有打开第三方页面，所以没有要转交的结果 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
