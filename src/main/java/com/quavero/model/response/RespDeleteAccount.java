/*
 * Only the status pair, code and msg, is mapped from this reply.
 */
package com.quavero.model.response;

public class RespDeleteAccount {
    /**
     * data : {}
     */

    public BaseResponse nameValuePairs;
}
