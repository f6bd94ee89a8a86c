/*
 * Only code and msg are read from this reply; data has no field here.
 */
package com.quavero.model.response;

public class RespAddAccount {
    /**
     * data : {}
     */

    public BaseResponse nameValuePairs;
}
