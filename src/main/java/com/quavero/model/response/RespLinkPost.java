/*
 * Reply whose data is a single string kept next to code and msg.
 */
package com.quavero.model.response;

public class RespLinkPost {
    /**
     * data : {}
     */

    public Data nameValuePairs;

    public static final class Data extends BaseResponse {
        /**
         * data : 0
         */

        public String data;
    }
}
