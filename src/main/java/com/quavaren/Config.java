/*
 * Holds app-wide constants: the server base URL, read from a system property with a built-in
 * fallback, the image download prefix derived from it, local database name and version, log and
 * toast switches, and external-storage paths.
 */
package com.quavaren;

import android.os.Environment;

public class Config {

    /**
     * 服务器地址
     */
    public static final String URL = System.getProperty("quavaren.server.url", "https://www.server.example/sshtest");

    /**
     * Image file names are appended directly after this query key.
     */
    public static final String IMG_URL = URL + "/fileUp/downLoad?fileName=";

    /**
     * 数据库名
     */
    public static final String DB_NAME = "ZXWL.db";
    /**
     * 数据库版本
     */
    public static final int DB_VERSION = 1;
    /**
     * 日志开关
     */
    public static final boolean IS_LOG_OUT = true;
    /**
     * 吐丝开关
     */
    public static final boolean IS_TOAST_SHOW = true;

    /**
     * 文件根目录
     */
    public static final String FILE_ROOT = Environment
            .getExternalStorageDirectory() + "/51ZXWL/";
    /**
     * 图片缓存 android path
     */
    public static final String PICTURE_CACHE = FILE_ROOT + "/cache/";

}
