/*
 * Response to a recruitment sign-up, holding only BaseResponse's common fields.
 */
package com.quavero.model.response;

/**招聘报名*/
public class RespZpapply {
    public BaseResponse nameValuePairs;
}
