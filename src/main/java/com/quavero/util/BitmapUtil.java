/*
 * JPEG helpers that save bitmaps, shrink photo files and can turn them upright, and turn a file or
 * media-store Uri into a path. compressBitmap reads the image bounds, picks a power-of-two sample
 * size, decodes, rotates by the EXIF angle from readDegree and writes through writeJpeg, which
 * saveImage uses as well.
 */
package com.quavero.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavaren.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存、压缩
 */
public class BitmapUtil {

    /**
     * 把图片以JPEG保存为 FILE_ROOT/name.jpg，返回文件路径
     */
    public static String saveImage(Bitmap bmp, String name) throws IOException {
        File file = new File(Config.FILE_ROOT, name + ".jpg");
        writeJpeg(bmp, file);
        return file.getAbsolutePath();
    }

    /**
     * 按不超过maxWidth*maxHeight缩小srcPath的图片，写成JPEG到destPath（两者可为同一文件）
     *
     * @param rotate 是否按照片的EXIF方向旋转
     */
    public static void compressBitmap(String srcPath, String destPath, int maxWidth, int maxHeight, boolean rotate) {
        if (srcPath == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in, and no pixels
        // are decoded.
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // Doubles until both sides fit. For example, 4000x3000 with a limit of 1280x1280 goes 1,
        // 2, 4 and decodes at 1000x750, well under the limit, because only powers of two are used.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // A missing or undecodable file ends here, and destPath is not written.
        if (bitmap == null) {
            return;
        }
        try {
            if (rotate) {
                int degree = readDegree(srcPath);
                if (degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    // Rotates into a new bitmap, and width and height swap for 90 and 270 degrees.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
            writeJpeg(bitmap, new File(destPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uri转文件路径：file://直接取路径，content://查询媒体库
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the resolver for the media DATA column. Other schemes, an empty cursor or a
            // missing column leave path null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    private static int readDegree(String path) throws IOException {
        // A missing orientation tag defaults to normal, which gives 0. Mirrored orientations also
        // fall to 0.
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        // Creates any missing parent directories first, and the finally block closes the stream
        // even if compress throws.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality is 80 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
