/*
 * Stand-in for the Umeng social SDK 6.x WeChat callback (com.umeng.weixin.callback): the Activity
 * WeChat opens after sign-in/share. Without WeChat there is no result to hand on, so it closes.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
