/*
 * Receives a request's outcome by task id, as response text or error text.
 */
package com.quavaren.net;

public interface IRespondObserver {

    public void updateSuccess(String taskId, String respond);

    public void updateResponseError(String taskId, String error);
}
