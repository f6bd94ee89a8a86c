/*
 * Maps the area-list reply. nameValuePairs adds code and msg, data.nameValuePairs holds allNum and
 * list, and each list.values item wraps one area in nameValuePairs.
 */
package com.quavero.model.response;

public class RespCityList {
    /**
     * data : {"nameValuePairs":{"allNum":"0","list":{"values":[{"nameValuePairs":{"areaName":"太原市","id":"140100","isHot":"3","levelType":"1","parentId":"140000","sortValue":"1"}}]}}}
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
         * list : {"values":[{"nameValuePairs":{"areaName":"太原市","id":"140100","isHot":"3","levelType":"1","parentId":"140000","sortValue":"1"}}]}
         */

        public int allNum;
        public List list;

    }

    /**
     * Shadows java.util.List here, so the field below names java.util.List in full.
     */
    public static final class List {
        public java.util.List<Values> values;

    }

    public static final class Values {
        public NameValuePairs3 nameValuePairs;

    }

    /**
     * One area; every field is a String, including id, parentId, levelType and sortValue. Ordering
     * by sortValue therefore needs parsing first, because as text "10" sorts before "9".
     */
    public static final class NameValuePairs3 {
        /**
         * areaName : 太原市
         * id : 140100
         * isHot : 3
         * levelType : 1
         * parentId : 140000
         * sortValue : 1
         */

        public String areaName;
        public String id;
        public String isHot;
        public String levelType;
        public String parentId;
        public String sortValue;
    }
}
