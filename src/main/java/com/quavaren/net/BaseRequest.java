/*
 * Holds a request's url and its parameters; params starts as an empty String-to-String HashMap but
 * setParams accepts any object.
 */
package com.quavaren.net;

import java.util.HashMap;

/**
 * 请求参数：url + params
 */
public class BaseRequest {

    private String url;
    private Object params = new HashMap<String, String>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
