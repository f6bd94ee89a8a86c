/*
 * Maps a list reply whose entries hold cTime, id and msg strings under the usual nameValuePairs
 * and values nesting; RespHomeMain reuses its List for ggList.
 */
package com.quavero.model.response;

public class RespGgList {
    /**
     * data : {"nameValuePairs":{"allNum":"0","list":{"values":[{"nameValuePairs":{"cTime":"2017-02-04","id":"12","msg":"ceshi"}}]}}}
     */

    public NameValuePairs nameValuePairs;

    public static final class NameValuePairs extends BaseResponse {
        public Data data;

    }

    public static final class Data {
        public NameValuePairs2 nameValuePairs;

    }

    public static final class NameValuePairs2 {
        /**
         * allNum : 0
         * list : {"values":[{"nameValuePairs":{"cTime":"2017-02-04","id":"12","msg":"ceshi"}}]}
         */

        public int allNum;
        public List list;

    }

    /**
     * Shadows java.util.List within this file.
     */
    public static final class List {
        public java.util.List<Values> values;

    }

    public static final class Values {
        public NameValuePairs3 nameValuePairs;

    }

    /**
     * Same three fields as NoticeBean, so an entry fits new NoticeBean(msg, cTime, id) in that
     * argument order.
     */
    public static final class NameValuePairs3 {
        /**
         * cTime : 2017-02-04
         * id : 12
         * msg : ceshi
         */

        public String cTime;
        public String id;
        public String msg;
    }
}
