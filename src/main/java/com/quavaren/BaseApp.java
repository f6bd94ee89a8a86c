/*
 * Application subclass that, at startup, stores the application context in a static field and then
 * initializes HttpManager and ImageManager with itself.
 */
package com.quavaren;

import android.app.Application;
import android.content.Context;

/**
 * 框架Application基类
 */
public class BaseApp extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        HttpManager.initialize(this);
        ImageManager.initialize(this);
    }
}
