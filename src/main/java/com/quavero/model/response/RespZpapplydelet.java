package com.quavero.model.response;

/** 招聘报名申请 取消 删除 重新报名*/
public class RespZpapplydelet {
    /**
     * Only the shared BaseResponse fields are read, because this call returns no payload.
     */
    public BaseResponse nameValuePairs;
}
