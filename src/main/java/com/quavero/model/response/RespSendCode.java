package com.quavero.model.response;

/**
 * data is a String such as "0", read from inside nameValuePairs.
 */
public class RespSendCode {

    /**
     * data : {"data":"0"}
     * code : 400
     * msg : 非法操作
     */

    public Data nameValuePairs;

    public static final class Data extends BaseResponse {
        /**
         * data : 0
         */
        public String data;
    }
}
