/*
 * Stand-in for JPush's Android client (cn.jpush.android.api): no push service is reached. It keeps
 * the alias and tags last set (readable by tests through getRecordedAlias/getRecordedTags) and
 * answers the callback with success on the main thread.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static boolean sDebug;
    private static String sAlias;
    private static Set<String> sTags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        if (sDebug) {
            Log.d("JPush", "init");
        }
    }

    public static void setAliasAndTags(Context context, final String alias, Set<String> tags,
                                       final TagAliasCallback callback) {
        sAlias = alias;
        sTags = tags == null ? Collections.<String>emptySet() : new HashSet<>(tags);
        if (sDebug) {
            Log.d("JPush", "alias=" + alias + " tags=" + sTags);
        }
        // Always reports code 0 with the stored tags; real JPush can report failure codes.
        if (callback != null) {
            final Set<String> result = sTags;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, result);
                }
            });
        }
    }

    /** 测试用：最近一次设置的别名 */
    public static String getRecordedAlias() {
        return sAlias;
    }

    /** 测试用：最近一次设置的标签 */
    public static Set<String> getRecordedTags() {
        return sTags;
    }
}
