/*
 * Adapts Volley's string success and error listeners to an IRespondObserver. Each response or
 * error is logged under the HttpManager tag and then forwarded with the task id given at
 * construction. A null error is logged and forwarded as a fixed failure message rather than its
 * toString.
 */
package com.quavaren.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavaren.utils.LogUtil;

public  class RequestCallBack implements Response.Listener<String>,
        Response.ErrorListener {
    private IRespondObserver mObserver;
    private String mTaskId;

    public RequestCallBack(IRespondObserver observer,String taskId) {
        this.mObserver = observer;
        this.mTaskId = taskId;
    }

    @Override
    public void onResponse(String respons) {
        LogUtil.w("HttpManager", "===========================  Result  ==============================");
        LogUtil.w("HttpManager",	respons);
        mObserver.updateSuccess(mTaskId, respons);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.w("HttpManager", "===========================  Result  ==============================");
        if (error == null) {
            LogUtil.w("HttpManager","请求失败");
        } else {
            LogUtil.w("HttpManager", error.toString());
        }
        // The observer always receives non-null error text, even when Volley passes a null error.
        mObserver.updateResponseError(mTaskId, error == null ? "请求失败" : error.toString());
    }
}
