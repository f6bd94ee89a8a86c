package com.quavero.model.response;

/**
 * Wallet totals parsed as ints from quoted numbers, so a value like "6255.00" would fail here.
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
     * Three totals; a fractional value would not fit these int fields.
     */
    public static final class NameValuePairs2 {
        /**
         * ljMoney : 0
         * money : 0
         * txMoney : 0
         */

        public int ljMoney;
        public int money;
        public int txMoney;
    }
}
