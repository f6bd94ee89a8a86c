/*
 * Reads just code and msg; the empty data object is not mapped.
 */
package com.quavero.model.response;

public class RespAddjob {
    /**
     * data : {}
     */

    public BaseResponse nameValuePairs;
}
