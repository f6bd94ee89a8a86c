/*
 * Starts the camera, gallery and crop activities for a result, each with its own fixed request
 * code. The caller keeps the Uri that takePic returns, or the picked image's Uri, and passes it to
 * onActivityResult. That method responds only to the camera and gallery codes, by starting a
 * square 300x300 crop that returns its bitmap in the result data.
 */
package com.quavero.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavaren.Config;

import java.io.File;

/**
 * 拍照(291)、相册选择(292)、系统裁剪(293)
 */
public class TakePicUtil {
    /**
     * 拍照、压缩后上传的图片文件
     */
    public static final String TAKE_ROOT = Config.FILE_ROOT + "take_pic.jpg";

    private static final int REQUEST_CODE_TAKE = 291;
    private static final int REQUEST_CODE_PICK = 292;
    private static final int REQUEST_CODE_CROP = 293;

    /**
     * 打开相机，照片写入path
     */
    public static Uri takePic(Activity activity, String path) {
        File file = new File(path);
        // The camera app writes to this file, so its directory must exist before the intent
        // starts.
        file.getParentFile().mkdirs();
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE);
        return uri;
    }

    /**
     * 打开相册
     */
    public static void pickPic(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    /**
     * 拍照或选图返回后裁剪成正方形，结果在返回数据的"data"中
     */
    public static void onActivityResult(Activity activity, int requestCode, Intent data, Uri uri) {
        // The crop's own request code returns here, so passing the crop result back does not start
        // a second crop.
        if (requestCode != REQUEST_CODE_TAKE && requestCode != REQUEST_CODE_PICK) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data set, the cropped bitmap comes back inside the result extras rather than
        // as a file.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }
}
