/*
 * Builds a date-time picker limited to 2017-1-1 through 2045-11-11, with a red top line and
 * divider.
 */
package com.quavero.util;

import android.app.Activity;
import android.content.Context;

import cn.qqtheme.framework.picker.DateTimePicker;

public class PickerUtil {
    /**
     * 时间选取器 年月日
     * @param context
     * @return
     */
    public static DateTimePicker getYearMonthDayPicker(Context context){
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        DateTimePicker picker = new DateTimePicker((Activity) context, 0);
        picker.setDateRangeStart(2017, 1, 1);
        picker.setDateRangeEnd(2045, 11, 11);
        picker.setTopLineColor(0x99FF0000);
        picker.setDividerColor(0xFFFF0000);
        return picker;
    }
}
