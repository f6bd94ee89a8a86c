/*
 * Maps a lookup list whose entries are id and name string pairs, reached as
 * nameValuePairs.data.nameValuePairs.list.values.get(i).nameValuePairs.
 */
package com.quavero.model.response;

public class RespNationList {
    
    /**
     * data : {"nameValuePairs":{"allNum":"0","list":{"values":[{"nameValuePairs":{"id":"1","name":"汉族"}}]}}}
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
         * list : {"values":[{"nameValuePairs":{"id":"1","name":"汉族"}}]}
         */

        public int allNum;
        public List list;

    }

    /**
     * Shadows java.util.List locally.
     */
    public static final class List {
        public java.util.List<Values> values;

    }

    public static final class Values {
        public NameValuePairs3 nameValuePairs;

    }

    /**
     * id is a String, so it compares directly with the String nationId fields in ReqUpdatejob and
     * RespJobList.
     */
    public static final class NameValuePairs3 {
        /**
         * id : 1
         * name : 汉族
         */

        public String id;
        public String name;
    }
}
