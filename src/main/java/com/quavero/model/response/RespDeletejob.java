/*
 * Status-only reply; nameValuePairs exposes code and msg and nothing else.
 */
package com.quavero.model.response;

public class RespDeletejob {
    /**
     * data : {}
     */

    public BaseResponse nameValuePairs;
}
