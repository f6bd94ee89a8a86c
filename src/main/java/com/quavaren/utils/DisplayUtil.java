/*
 * Forwards dp-to-pixel conversion to SystemUtil.dip2px.
 */
package com.quavaren.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return SystemUtil.dip2px(context, dpValue);
    }
}
