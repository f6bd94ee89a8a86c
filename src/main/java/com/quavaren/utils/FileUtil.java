/*
 * Reads an entire file into memory and returns it as a Base64 string using Android's default
 * flags, which wrap lines and pad.
 */
package com.quavaren.utils;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileUtil {

    /**
     * 将文件转成base64字符串
     */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        // The buffer is sized from the file length up front; readFully throws EOFException if the
        // file yields fewer bytes than that.
        byte[] buffer = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(buffer);
        } finally {
            in.close();
        }
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }
}
