/*
 * Theme red, parsed from hex when the class loads; the field stays reassignable.
 */
package com.quavero.util.update;

import android.graphics.Color;

public class ColorData {

    public static int RED_THEME = Color.parseColor("#eb2127");

}
