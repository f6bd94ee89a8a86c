/*
 * Maps a group-list reply down to entries of groupAddress, groupName, groupUrl, id and imageUrl,
 * all strings. One entry is reached as
 * nameValuePairs.data.nameValuePairs.list.values.get(i).nameValuePairs, and RespHomeMain reuses
 * this file's List class for its groupList field.
 */
package com.quavero.model.response;

public class RespGroupList {
    /**
     * data : {"nameValuePairs":{"allNum":"0","list":{"values":[{"nameValuePairs":{"groupAddress":"string","groupName":"string","groupUrl":"string","id":"0","imageUrl":"string"}}]}}}
     */

    public NameValuePairs nameValuePairs;

    public static final class NameValuePairs extends BaseResponse {
        public Data data;

    }

    public static final class Data {
        public NameValuePairs2 nameValuePairs;

    }

    /**
     * allNum is read as its own int field beside the entries; it is not computed from the list
     * size.
     */
    public static final class NameValuePairs2 {
        /**
         * allNum : 0
         * list : {"values":[{"nameValuePairs":{"groupAddress":"string","groupName":"string","groupUrl":"string","id":"0","imageUrl":"string"}}]}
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
         * groupAddress : string
         * groupName : string
         * groupUrl : string
         * id : 0
         * imageUrl : string
         */

        public String groupAddress;
        public String groupName;
        public String groupUrl;
        public String id;
        public String imageUrl;
    }
}
