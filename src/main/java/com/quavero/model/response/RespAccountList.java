/*
 * Maps the account-list reply. nameValuePairs carries code and msg, data.nameValuePairs holds
 * allNum and list, and list.values holds one NameValuePairs3 per account. Each JSON object level
 * becomes a class with a nameValuePairs field and each array a class with a values field, so one
 * account name is read as
 * nameValuePairs.data.nameValuePairs.list.values.get(i).nameValuePairs.accountName.
 */
package com.quavero.model.response;

public class RespAccountList {

    /**
     * data : {"nameValuePairs":{"allNum":"0","list":{"values":[{"nameValuePairs":{"account":"string","accountName":"string","bankKh":"string","bankName":"string","bankType":"string","id":"0","linkType":"1","type":"1","userId":"0"}}]}}}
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
         * list : {"values":[{"nameValuePairs":{"account":"string","accountName":"string","bankKh":"string","bankName":"string","bankType":"string","id":"0","linkType":"1","type":"1","userId":"0"}}]}
         */

        public int allNum;
        public List list;

    }

    /**
     * Named List, so inside this file the bare name List means this class, and the field below
     * spells out java.util.List.
     */
    public static final class List {
        public java.util.List<Values> values;

    }

    public static final class Values {
        public NameValuePairs3 nameValuePairs;

    }

    public static final class NameValuePairs3 {
        /**
         * account : string
         * accountName : string
         * bankKh : string
         * bankName : string
         * bankType : string
         * id : 0
         * linkType : 1
         * type : 1
         * userId : 0
         */

        public String account;
        public String accountName;
        public String bankKh;
        public String bankName;
        public String bankType;
        public String id;
        public String linkType;
        public String type;
        public String userId;
    }
}
