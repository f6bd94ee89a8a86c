/*
 * Maps the login reply: code and msg sit at two levels, and the inner level carries the UserInfo
 * as nameValuePairs.
 */
package com.quavero.model.response;

import com.model.UserInfo;

public class RespLogin {

    public Data nameValuePairs;

    public static final class Data extends BaseResponse {
        public Data2 data;

    }

    public static final class Data2 extends BaseResponse {
        public UserInfo nameValuePairs;

    }
}
