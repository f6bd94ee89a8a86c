/*
 * Receives download callbacks keyed by task id: start, percent and kilobyte progress, speed, the
 * saved file path on success, and errors.
 */
package com.quavaren.net;

public interface IDownloadObserver {

    public void onStart();

    public void onProgress(String taskId, int percent, long beReadKb, long totalKb);

    public void onDownloadSpeed(String taskId, long KbPerSecond);

    public void updateSuccess(String taskId, String filePath);

    public void updateResponseError(String taskId, String error);
}
