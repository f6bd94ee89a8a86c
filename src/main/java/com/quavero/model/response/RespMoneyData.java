package com.quavero.model.response;

/**
 * Wallet totals kept as the quoted text the server sends, so a value like "6255.00" keeps its decimals.
 */
public class RespMoneyData {
    /**
     * data : {"nameValuePairs":{"ljMoney":"0","money":"0","txMoney":"0"}}
     */

    public NameValuePairs nameValuePairs;

    public static final class NameValuePairs extends BaseResponse {
        public Data data;

    }

    public static final class Data {
        public NameValuePairs2 nameValuePairs;

    }

    /**
     * Three totals as text, e.g. "3654.50".
     */
    public static final class NameValuePairs2 {
        /**
         * ljMoney : 0
         * money : 0
         * txMoney : 0
         */

        public String ljMoney;
        public String money;
        public String txMoney;
    }
}
