/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework) 1.5.0 LogUtils: the stack trace of a Throwable as
 * text.
 */
package cn.qqtheme.framework.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {

    public static String toStackTraceString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
