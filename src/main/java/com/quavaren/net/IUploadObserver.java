/*
 * Receives upload callbacks by task id: progress with a done flag, a success message, or an error.
 */
package com.quavaren.net;

public interface IUploadObserver {

    public void onProgress(String taskId, int percent, long beReadKb, long totalKb, boolean done);

    public void updateSuccess(String taskId, String msg);

    public void updateResponseError(String taskId, String error);
}
