/*
 * Here data is a plain string beside code and msg.
 */
package com.quavero.model.response;

public class RespIsHavaTxpass {
    public Data nameValuePairs;

    public static final class Data extends BaseResponse {
        /**
         * data : 0
         */
        public String data;
    }
}
