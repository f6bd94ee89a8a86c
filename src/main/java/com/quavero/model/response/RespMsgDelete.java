/*
 * Reads only code and msg for this reply; data is left unmapped.
 */
package com.quavero.model.response;

public class RespMsgDelete {
    /**
     * data : {}
     */

    public BaseResponse nameValuePairs;
}
