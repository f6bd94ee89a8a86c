/*
 * Response to an info update, carrying only the common BaseResponse fields.
 */
package com.quavero.model.response;

/**
 * 修改信息
 */
public class RespUpdate {
    public BaseResponse nameValuePairs;
}
