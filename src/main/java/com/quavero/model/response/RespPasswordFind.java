/*
 * Only code and msg come through; no fields are added.
 */
package com.quavero.model.response;

public class RespPasswordFind {
    public BaseResponse nameValuePairs;
}
