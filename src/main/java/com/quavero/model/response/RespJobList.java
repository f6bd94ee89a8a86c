/*
 * Maps a person-list reply through the usual nameValuePairs and values nesting to NameValuePairs3
 * entries. Each entry has the sample fields plus isGzimageNum and zpStatus, two keys beyond those
 * the sample payload shows.
 */
package com.quavero.model.response;

public class RespJobList {

    /**
     * data : {"nameValuePairs":{"allNum":"0","list":{"values":[{"nameValuePairs":{"day":"string","des":"string","id":"0","name":"string","nationId":"1","phone":"string","sex":"1"}}]}}}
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
         * list : {"values":[{"nameValuePairs":{"day":"string","des":"string","id":"0","name":"string","nationId":"1","phone":"string","sex":"1"}}]}
         */

        public int allNum;
        public List list;

    }

    /**
     * Shadows java.util.List, hence the fully qualified list type below.
     */
    public static final class List {
        public java.util.List<Values> values;

    }

    public static final class Values {
        public NameValuePairs3 nameValuePairs;

    }

    /**
     * All fields are strings, sex and nationId included, so compare sex as text, e.g.
     * "1".equals(sex).
     */
    public static final class NameValuePairs3 {
        /**
         * day : string
         * des : string
         * id : 0
         * name : string
         * nationId : 1
         * phone : string
         * sex : 1
         */

        public String day;
        public String des;
        public String id;
        public String name;
        //        民族ID
        public String nationId;
        public String phone;
        //        性别 1-男 2-女
        public String sex;

        public String isGzimageNum;
        //        内推状态：1，显示投递 2，显示通过 3，显示回访
        public String zpStatus;
    }
}
