/*
 * Response to a job-certification request, holding only BaseResponse's common fields.
 */
package com.quavero.model.response;

/**岗位认证*/
public class RespUpdatejob {
    public BaseResponse nameValuePairs;
}
