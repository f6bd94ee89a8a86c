/*
 * Maps the home reply by borrowing list types from other response classes, so one reply yields six
 * lists.
 */
package com.quavero.model.response;

public class RespHomeMain {
    public NameValuePairs nameValuePairs;

    public static final class NameValuePairs extends BaseResponse {
        public Data data;

    }

    public static final class Data {
        public NameValuePairs2 nameValuePairs;

    }

    public static final class NameValuePairs2 {
        public RespZpList.List zpList;
        public RespZpList.List pxList;
        public RespDtList.List dtList;
        /**
         * Uses the same type as dtList, so its items carry the RespDtList entry fields.
         */
        public RespDtList.List barList;
        public RespGroupList.List groupList;
        public RespGgList.List ggList;
    }
}
