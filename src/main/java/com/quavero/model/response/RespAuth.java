/*
 * Typed with BaseResponse, so callers see only this reply's code and msg.
 */
package com.quavero.model.response;

public class RespAuth {
    /**
     * data : {}
     */

    public BaseResponse nameValuePairs;
}
