package com.quavero.model.response;

public class RespRegisterSan {
    /**
     * data : {}
     * code : 400
     * msg : 非法操作
     */

    public BaseResponse nameValuePairs;
}
