/*
 * Shared status fields; code is text, so compare it with equals, e.g. "400".equals(code).
 */
package com.quavero.model.response;

public class BaseResponse {

    /**
     * code : 400
     * msg : 报名失败
     */

    public String code;
    public String msg;
}
