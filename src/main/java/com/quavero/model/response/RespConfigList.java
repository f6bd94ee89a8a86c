package com.quavero.model.response;

/**
 * Maps the config reply with one level fewer than the other list replies: data leads straight to
 * an object whose values list holds the entries, with no allNum or list wrapper. One entry's value
 * is read as nameValuePairs.data.values.get(i).nameValuePairs.value.
 */
public class RespConfigList {
    /**
     * data : {"nameValuePairs":{"list":{"values":[{"nameValuePairs":{"cTime":"string","des":"string","id":"0","name":"string","type":"1","value":"string"}}]}}}
     */

    public Data nameValuePairs;

    public static final class Data extends BaseResponse {
        public NameValuePairs2 data;

    }

    public static final class NameValuePairs2 {
        public java.util.List<Values> values;

    }

    public static final class Values {
        public NameValuePairs3 nameValuePairs;

    }

    /**
     * One entry; id and type are strings like the rest.
     */
    public static final class NameValuePairs3 {
        /**
         * cTime : string
         * des : string
         * id : 0
         * name : string
         * type : 1
         * value : string
         */

        public String cTime;
        public String des;
        public String id;
        public String name;
        public String type;
        public String value;
    }

    public static final class List {
    }
}
