/*
 * Maps a message-list reply through nameValuePairs, data, list and values down to entries with
 * cTime, des, fsMain, id, img, msgId, title and url strings. It matches RespDtList in shape,
 * except that entries carry msgId instead of status and every field here is a String.
 */
package com.quavero.model.response;

public class RespMsglist {
    /**
     * data : {"nameValuePairs":{"allNum":"0","list":{"values":[{"nameValuePairs":{"cTime":"string","des":"string","fsMain":"string","id":"0","img":"string","msgId":"0","title":"string","url":"string"}}]}}}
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
         * list : {"values":[{"nameValuePairs":{"cTime":"string","des":"string","fsMain":"string","id":"0","img":"string","msgId":"0","title":"string","url":"string"}}]}
         */

        public int allNum;
        public List list;

    }

    /**
     * Shadows java.util.List in this file, so its field writes java.util.List in full.
     */
    public static final class List {
        public java.util.List<Values> values;

    }

    public static final class Values {
        public NameValuePairs3 nameValuePairs;

    }

    /**
     * Entry fields are all strings, id and msgId included.
     */
    public static final class NameValuePairs3 {
        /**
         * cTime : string
         * des : string
         * fsMain : string
         * id : 0
         * img : string
         * msgId : 0
         * title : string
         * url : string
         */

        public String cTime;
        public String des;
        public String fsMain;
        public String id;
        public String img;
        public String msgId;
        public String title;
        public String url;
    }
}
