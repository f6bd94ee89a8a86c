/*
 * Thin wrappers over android.util.Log that print only when Config.IS_LOG_OUT is true.
 */
package com.quavaren.utils;

import android.util.Log;

import com.quavaren.Config;

/**
 * 日志工具，受Config.IS_LOG_OUT控制
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        if (Config.IS_LOG_OUT) {
            // String.valueOf makes a null message print as the text null.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (Config.IS_LOG_OUT) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
