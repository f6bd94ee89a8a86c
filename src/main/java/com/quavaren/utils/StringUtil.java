/*
 * Builds serial numbers from the current time in milliseconds followed by a process-wide counter.
 */
package com.quavaren.utils;

import java.util.concurrent.atomic.AtomicLong;

public class StringUtil {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    /**
     * 任务流水号：毫秒时间 + 进程内递增序号，同一毫秒内也不重复
     */
    public static String getSerialNumber() {
        // The counter starts at 1 and never resets, so it keeps growing for the life of the
        // process.
        return System.currentTimeMillis() + "" + SEQUENCE.incrementAndGet();
    }
}
