/*
 * Carries code and msg both on itself and on nameValuePairs, whose data is a plain string.
 */
package com.quavero.model.response;

/**
 * 注册
 *
 */
public class RespRegister  extends BaseResponse {
    public Data nameValuePairs;

    public static final class Data extends BaseResponse {
        /**
         * data : 0
         */

        public String data;
    }
}
