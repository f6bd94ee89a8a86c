package com.quavero.model.response;

public class RespIsRegister {
    /**
     * data : {}
     * code : 400
     * msg : 手机号为空
     */

    public BaseResponse nameValuePairs;
}
