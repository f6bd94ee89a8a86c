/*
 * Status-only reply mapping just code and msg through nameValuePairs.
 */
package com.quavero.model.response;

public class RespPasswordChange {
    public BaseResponse nameValuePairs;
}
