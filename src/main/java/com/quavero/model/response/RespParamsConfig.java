/*
 * Maps a parameters reply holding three lookup lists in one object. jeList and xfList share the
 * JeList type, whose entries carry id, moneyMin and moneyMax strings, while xlList holds id and
 * name entries. java.util.List is imported and no nested class is named List, so List here means
 * java.util.List, unlike most response files beside it.
 */
package com.quavero.model.response;

import java.util.List;

public class RespParamsConfig {

    /**
     * data : {"nameValuePairs":{"jeList":{"values":[{"nameValuePairs":{"id":"1","moneyMax":"2000","moneyMin":"0"}},{"nameValuePairs":{"id":"2","moneyMax":"4000","moneyMin":"2000"}},{"nameValuePairs":{"id":"3","moneyMax":"6000","moneyMin":"4000"}},{"nameValuePairs":{"id":"4","moneyMax":"10000","moneyMin":"6000"}},{"nameValuePairs":{"id":"5","moneyMax":"10000","moneyMin":"10000"}}]},"xfList":{"values":[{"nameValuePairs":{"id":"1","moneyMax":"3000","moneyMin":"0"}},{"nameValuePairs":{"id":"2","moneyMax":"5000","moneyMin":"3000"}},{"nameValuePairs":{"id":"3","moneyMax":"10000","moneyMin":"5000"}},{"nameValuePairs":{"id":"4","moneyMax":"10000","moneyMin":"10000"}},{"nameValuePairs":{"id":"5","moneyMax":"10000","moneyMin":"10000"}}]},"xlList":{"values":[{"nameValuePairs":{"id":"1","name":"高中或中专"}},{"nameValuePairs":{"id":"2","name":"高职"}},{"nameValuePairs":{"id":"3","name":"大专"}},{"nameValuePairs":{"id":"4","name":"本科"}},{"nameValuePairs":{"id":"5","name":"研究生"}},{"nameValuePairs":{"id":"6","name":"硕士"}},{"nameValuePairs":{"id":"7","name":"博士"}}]}}}
     * code : 400
     * msg : 报名失败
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
         * jeList : {"values":[{"nameValuePairs":{"id":"1","moneyMax":"2000","moneyMin":"0"}},{"nameValuePairs":{"id":"2","moneyMax":"4000","moneyMin":"2000"}},{"nameValuePairs":{"id":"3","moneyMax":"6000","moneyMin":"4000"}},{"nameValuePairs":{"id":"4","moneyMax":"10000","moneyMin":"6000"}},{"nameValuePairs":{"id":"5","moneyMax":"10000","moneyMin":"10000"}}]}
         * xfList : {"values":[{"nameValuePairs":{"id":"1","moneyMax":"3000","moneyMin":"0"}},{"nameValuePairs":{"id":"2","moneyMax":"5000","moneyMin":"3000"}},{"nameValuePairs":{"id":"3","moneyMax":"10000","moneyMin":"5000"}},{"nameValuePairs":{"id":"4","moneyMax":"10000","moneyMin":"10000"}},{"nameValuePairs":{"id":"5","moneyMax":"10000","moneyMin":"10000"}}]}
         * xlList : {"values":[{"nameValuePairs":{"id":"1","name":"高中或中专"}},{"nameValuePairs":{"id":"2","name":"高职"}},{"nameValuePairs":{"id":"3","name":"大专"}},{"nameValuePairs":{"id":"4","name":"本科"}},{"nameValuePairs":{"id":"5","name":"研究生"}},{"nameValuePairs":{"id":"6","name":"硕士"}},{"nameValuePairs":{"id":"7","name":"博士"}}]}
         */

        public JeList jeList;
        /**
         * Shares JeList with jeList, so both lists' entries are read the same way.
         */
        public JeList xfList;
        public XlList xlList;

    }

    /**
     * Wraps an array under values, mirroring how each array is nested in the payload.
     */
    public static final class JeList {
        public List<JeValues> values;

    }

    public static final class JeValues {

        public NameValuePairs4 nameValuePairs;

    }

    /**
     * Bounds are strings, so parse before comparing: sample entry id 2 gives
     * Integer.parseInt("2000") = 2000 and Integer.parseInt("4000") = 4000, whereas as text "10000"
     * sorts before "2000". Some sample entries have moneyMin equal to moneyMax, both "10000", so
     * code must not assume max is larger.
     */
    public static final class NameValuePairs4 {

        public String id;
        public String moneyMax;
        public String moneyMin;
    }

    public static final class XlList {
        public List<XlValues> values;

    }

    public static final class XlValues {

        public NameValuePairs3 nameValuePairs;

    }

    /**
     * An xlList entry with id and name strings, which fit new FilterModel(id, name).
     */
    public static final class NameValuePairs3 {

        public String id;
        public String name;
    }
}
