/*
 * Maps a list reply whose entries carry cTime, des, fsMain, id, img, status, title and url, with
 * nested classes that mirror the payload's nameValuePairs and values wrappers. RespHomeMain reuses
 * this file's List class for both dtList and barList, so changing an entry field here changes
 * those lists too.
 */
package com.quavero.model.response;

public class RespDtList {
    /**
     * data : {"nameValuePairs":{"allNum":"0","list":{"values":[{"nameValuePairs":{"cTime":"string","des":"string","fsMain":"string","id":"0","img":"string","status":"1","title":"string","url":"string"}}]}}}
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
         * list : {"values":[{"nameValuePairs":{"cTime":"string","des":"string","fsMain":"string","id":"0","img":"string","status":"1","title":"string","url":"string"}}]}
         */

        public int allNum;
        public List list;

    }

    public static final class List {
        public java.util.List<Values> values;

    }

    public static final class Values {
        public NameValuePairs3 nameValuePairs;

    }

    public static final class NameValuePairs3 {
        /**
         * cTime : string
         * des : string
         * fsMain : string
         * id : 0
         * img : string
         * status : 1
         * title : string
         * url : string
         */

        public String cTime;
        public String des;
        public String fsMain;
        public String id;
        public String img;
        /**
         * Unlike the other fields here, this one is an int, so it is compared as a number, not as
         * text.
         */
        public int status;
        public String title;
        public String url;
    }
}
