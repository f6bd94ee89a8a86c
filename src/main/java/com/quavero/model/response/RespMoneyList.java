/*
 * Maps the wallet reply, which nests one level deeper than the plain list replies.
 * data.nameValuePairs holds a money total and a moneyList object, and moneyList.nameValuePairs
 * holds allNum and list. One entry is reached as
 * nameValuePairs.data.nameValuePairs.moneyList.nameValuePairs.list.values.get(i).nameValuePairs.
 */
package com.quavero.model.response;

/**
 * 我的-我的钱包
 */
public class RespMoneyList {
    /**
     * data : {"nameValuePairs":{"money":"6255.00","moneyList":{"nameValuePairs":{"allNum":"1","list":{"values":[{"nameValuePairs":{"getId":"6","id":"16556","money":"755","name":"string","orderId":"string","phone":"string","status":"1","taskId":"0","type":"1","upTime":"2017-02-15 16:32:10","userId":"6"}}]}}}}}
     */

    public NameValuePairs nameValuePairs;

    public static final class NameValuePairs extends BaseResponse {
        public Data data;

    }

    public static final class Data {
        public NameValuePairs2 nameValuePairs;

    }

    /**
     * money is text, so a total like "6255.00" keeps both decimals; Integer.parseInt would throw
     * on the decimal point.
     */
    public static final class NameValuePairs2 {
        /**
         * money : 6255.00
         * moneyList : {"nameValuePairs":{"allNum":"1","list":{"values":[{"nameValuePairs":{"getId":"6","id":"16556","money":"755","name":"string","orderId":"string","phone":"string","status":"1","taskId":"0","type":"1","upTime":"2017-02-15 16:32:10","userId":"6"}}]}}}
         */

        public String money;
        public MoneyList moneyList;

    }

    public static final class MoneyList {
        public NameValuePairs3 nameValuePairs;

    }

    /**
     * allNum is separate from the entry count; in the sample it is 1 with one entry.
     */
    public static final class NameValuePairs3 {
        /**
         * allNum : 1
         * list : {"values":[{"nameValuePairs":{"getId":"6","id":"16556","money":"755","name":"string","orderId":"string","phone":"string","status":"1","taskId":"0","type":"1","upTime":"2017-02-15 16:32:10","userId":"6"}}]}
         */

        public int allNum;
        public List list;

    }

    /**
     * Shadows java.util.List inside this file.
     */
    public static final class List {
        public java.util.List<Values> values;

    }

    public static final class Values {
        public NameValuePairs4 nameValuePairs;

    }

    /**
     * One entry; all eleven fields are strings, and money may come without decimals, as "755" does
     * in the sample.
     */
    public static final class NameValuePairs4 {
        /**
         * getId : 6
         * id : 16556
         * money : 755
         * name : string
         * orderId : string
         * phone : string
         * status : 1
         * taskId : 0
         * type : 1
         * upTime : 2017-02-15 16:32:10
         * userId : 6
         */

        public String getId;
        public String id;
        public String money;
        public String name;
        public String orderId;
        public String phone;
        public String status;
        public String taskId;
        public String type;
        public String upTime;
        public String userId;
    }
}
