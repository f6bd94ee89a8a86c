/*
 * AsyncTask that downloads a url with the given OkHttpClient into a file on a background thread
 * and reports to an IDownloadObserver on the main thread. onPreExecute calls onStart,
 * doInBackground streams the body to disk while publishing progress no more than once per
 * interval, onProgressUpdate turns the raw counts into a percent, kilobytes and a speed, and
 * onPostExecute reports the file path or the stored error text. mError is written in the
 * background and read in onPostExecute, which AsyncTask runs after doInBackground returns.
 */
package com.quavaren.net;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载任务，回调在主线程
 */
public class FileDownloadTask extends AsyncTask<Void, Long, Boolean> {

    /**
     * Minimum gap between progress updates, so a fast stream does not flood the main thread with
     * callbacks.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String mTaskId;
    private final String mUrl;
    private final File mFile;
    private final OkHttpClient mClient;
    private final IDownloadObserver mObserver;
    private String mError;

    public FileDownloadTask(String taskId, String url, File file, OkHttpClient client, IDownloadObserver observer) {
        mTaskId = taskId;
        mUrl = url;
        mFile = file;
        mClient = client;
        mObserver = observer;
    }

    @Override
    protected void onPreExecute() {
        mObserver.onStart();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ResponseBody body = null;
        try {
            Response response = mClient.newCall(new Request.Builder().url(mUrl).build()).execute();
            body = response.body();
            // A non-2xx status stores the code and message, such as 404 Not Found, and returns
            // before the target file is opened.
            if (!response.isSuccessful()) {
                mError = response.code() + " " + response.message();
                return false;
            }
            File parent = mFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // contentLength is -1 when the server sends no length; that case is carried through as
            // an unknown total.
            long total = body.contentLength();
            long read = 0;
            long start = SystemClock.elapsedRealtime();
            long lastPublish = start;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(mFile);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    read += len;
                    long now = SystemClock.elapsedRealtime();
                    // Example: with reads landing every 50 ms, only every fourth read publishes,
                    // since the gap must reach 200 ms.
                    if (now - lastPublish >= PROGRESS_INTERVAL_MS) {
                        lastPublish = now;
                        publishProgress(read, total, now - start);
                    }
                }
            } finally {
                out.close();
            }
            // A final update is published so the observer sees the full count; with an unknown
            // total, read is passed as the total so the last percent is 100.
            publishProgress(read, total > 0 ? total : read, SystemClock.elapsedRealtime() - start);
            return true;
        } catch (IOException e) {
            mError = e.toString();
            // On an I/O failure the partial file is deleted before the error is reported.
            mFile.delete();
            return false;
        } finally {
            // Closing the body releases the connection on the success, error-status and exception
            // paths alike.
            if (body != null) {
                body.close();
            }
        }
    }

    /**
     * values: 已读字节, 总字节(未知时<=0), 已用毫秒
     */
    @Override
    protected void onProgressUpdate(Long... values) {
        long read = values[0];
        long total = values[1];
        // Elapsed time is raised to at least 1 ms so the speed never divides by zero.
        long elapsedMs = Math.max(1, values[2]);
        // Example: 512000 of 1024000 bytes gives 50 percent, 500 KB of 1000 KB; an unknown total
        // gives 0 percent and -1 for the total.
        int percent = total > 0 ? (int) (read * 100 / total) : 0;
        mObserver.onProgress(mTaskId, percent, read / 1024, total > 0 ? total / 1024 : -1);
        // Speed is KB per second: 512000 bytes in 2000 ms gives 512000 * 1000 / 1024 / 2000 = 250.
        mObserver.onDownloadSpeed(mTaskId, read * 1000 / 1024 / elapsedMs);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            mObserver.updateSuccess(mTaskId, mFile.getAbsolutePath());
        } else {
            mObserver.updateResponseError(mTaskId, mError);
        }
    }
}
