/*
 * Maps the bank-list reply through the same nameValuePairs and values nesting as the other list
 * replies, ending in NameValuePairs3 entries with a bank string and an id string.
 */
package com.quavero.model.response;

public class RespBankList {
    /**
     * data : {"nameValuePairs":{"allNum":"0","list":{"values":[{"nameValuePairs":{"bank":"1：交通银行  2：工商银行5：招商银行 3：农业银行 4：邮政储蓄 ","id":"0"}}]}}}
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
         * list : {"values":[{"nameValuePairs":{"bank":"1：交通银行  2：工商银行5：招商银行 3：农业银行 4：邮政储蓄 ","id":"0"}}]}
         */

        public int allNum;
        public List list;

    }

    /**
     * Shadows java.util.List inside this file, hence the fully qualified type on its field.
     */
    public static final class List {
        public java.util.List<Values> values;

    }

    public static final class Values {
        public NameValuePairs3 nameValuePairs;

    }

    /**
     * One entry, with bank and id both held as strings.
     */
    public static final class NameValuePairs3 {
        /**
         * bank : 1：交通银行  2：工商银行5：招商银行 3：农业银行 4：邮政储蓄
         * id : 0
         */

        public String bank;
        public String id;
    }
}
