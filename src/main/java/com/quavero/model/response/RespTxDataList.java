/*
 * Maps a reply holding a money total and a txList object, with entries under
 * txList.nameValuePairs.list.values, so it nests like RespMoneyList. Each entry has cTime, id,
 * money, txAccountId and userId strings.
 */
package com.quavero.model.response;

public class RespTxDataList {
    /**
     * data : {"nameValuePairs":{"money":"200","txList":{"nameValuePairs":{"allNum":"2","list":{"values":[{"nameValuePairs":{"cTime":"2017-02-15 19:20:01","id":"21","money":"-200","txAccountId":"19","userId":"47"}},{"nameValuePairs":{"cTime":"2017-02-15 19:18:08","id":"20","money":"-100","txAccountId":"19","userId":"47"}}]}}}}
     */

    public NameValuePairs nameValuePairs;

    public static final class NameValuePairs extends BaseResponse{
        public Data data;

    }

    public static final class Data {
        public NameValuePairs2 nameValuePairs;

    }

    /**
     * money is text here as well; the sample total is "200", while entries carry signed amounts.
     */
    public static final class NameValuePairs2 {
        /**
         * money : 200
         * txList : {"nameValuePairs":{"allNum":"2","list":{"values":[{"nameValuePairs":{"cTime":"2017-02-15 19:20:01","id":"21","money":"-200","txAccountId":"19","userId":"47"}},{"nameValuePairs":{"cTime":"2017-02-15 19:18:08","id":"20","money":"-100","txAccountId":"19","userId":"47"}}]}}}
         */

        public String money;
        public TxList txList;

    }

    public static final class TxList {
        public NameValuePairs3 nameValuePairs;

    }

    /**
     * In the sample, allNum is 2 and list holds two entries, but allNum is still a separate field.
     */
    public static final class NameValuePairs3 {
        /**
         * allNum : 2
         * list : {"values":[{"nameValuePairs":{"cTime":"2017-02-15 19:20:01","id":"21","money":"-200","txAccountId":"19","userId":"47"}},{"nameValuePairs":{"cTime":"2017-02-15 19:18:08","id":"20","money":"-100","txAccountId":"19","userId":"47"}}]}
         */

        public int allNum;
        public List list;

    }

    /**
     * Shadows java.util.List here.
     */
    public static final class List {
        public java.util.List<Values> values;

    }

    public static final class Values {
        public NameValuePairs4 nameValuePairs;

    }

    /**
     * money keeps its sign as text, so "-200" needs a parser that accepts a leading minus, such as
     * Integer.parseInt, which returns -200.
     */
    public static final class NameValuePairs4 {
        /**
         * cTime : 2017-02-15 19:20:01
         * id : 21
         * money : -200
         * txAccountId : 19
         * userId : 47
         */

        public String cTime;
        public String id;
        public String money;
        public String txAccountId;
        public String userId;
    }
}
