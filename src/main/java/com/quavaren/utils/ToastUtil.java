/*
 * Shows short or long toasts only when Config.IS_TOAST_SHOW is on and a context is given, posting
 * to the main looper when called from another thread.
 */
package com.quavaren.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quavaren.Config;

/**
 * 吐丝工具，受Config.IS_TOAST_SHOW控制，可在任意线程调用
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, final String msg, final int duration) {
        if (!Config.IS_TOAST_SHOW || context == null) {
            return;
        }
        // The application context keeps the toast from holding on to an activity that may be
        // destroyed before it shows.
        final Context appContext = context.getApplicationContext();
        // On the main thread the toast is shown directly; elsewhere it is posted, since toasts
        // need a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, duration).show();
                }
            });
        }
    }
}
