/*
 * Bridges Volley JSON requests to an IRespondObserver. On success, the JSONObject is turned into
 * text with Gson, logged under the HttpManager tag and passed to updateSuccess with the task id
 * given at construction. Errors are logged and forwarded as text, using a fixed failure message
 * when the error is null.
 */
package com.quavaren.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.quavaren.utils.LogUtil;

import org.json.JSONObject;

public  class RequestJsonCallBack implements Response.Listener<JSONObject>,
        Response.ErrorListener {
    private IRespondObserver mObserver;
    private String mTaskId;

    public RequestJsonCallBack(IRespondObserver observer, String taskId) {
        this.mObserver = observer;
        this.mTaskId = taskId;
    }

    @Override
    public void onResponse(JSONObject respons) {
        Gson gson = new Gson();
        // A new Gson is created for each response; the observer gets the Gson output string, not
        // the JSONObject itself.
        String resultStr = gson.toJson(respons);
        LogUtil.w("HttpManager", "===========================  Result  ==============================");
        LogUtil.w("HttpManager",	resultStr);
        mObserver.updateSuccess(mTaskId, resultStr);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.w("HttpManager", "===========================  Result  ==============================");
        if (error == null) {
            LogUtil.w("HttpManager","请求失败");
        } else {
            LogUtil.w("HttpManager", error.toString());
        }
        // The same fallback text covers a null error, so updateResponseError never gets null.
        mObserver.updateResponseError(mTaskId, error == null ? "请求失败" : error.toString());
    }
}
