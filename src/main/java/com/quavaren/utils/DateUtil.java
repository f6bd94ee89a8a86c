/*
 * Formats the current time and describes the span between two timestamps, both in the pattern
 * yyyy-MM-dd HH:mm:ss, as whole days, hours and minutes.
 */
package com.quavaren.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        // A new SimpleDateFormat is made per call, since instances are not thread-safe.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * 两个时间(yyyy-MM-dd HH:mm:ss)的剩余时长，如"3天5小时20分"；已过返回"已截止"，无法解析返回""
     */
    public static String getDistanceTime(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
            long diff = format.parse(to).getTime() - format.parse(from).getTime();
            // Equal or reversed times both count as past the deadline.
            if (diff <= 0) {
                return "已截止";
            }
            long day = diff / DAY;
            long hour = diff % DAY / HOUR;
            // Example: a diff of 1 day, 5 h, 20 min and 30 s gives 1, 5 and 20; leftover seconds
            // are dropped.
            long minute = diff % HOUR / MINUTE;
            return day + "天" + hour + "小时" + minute + "分";
        } catch (Exception e) {
            return "";
        }
    }
}
