/*
 * Status-only reply: nameValuePairs is a plain BaseResponse holding code and msg.
 */
package com.quavero.model.response;

public class RespAddTxpass {
    /**
     * data : {}
     */

    public BaseResponse nameValuePairs;
}
