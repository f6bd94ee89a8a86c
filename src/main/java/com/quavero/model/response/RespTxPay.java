/*
 * Status-only reply: only code and msg are mapped, and data is skipped.
 */
package com.quavero.model.response;

public class RespTxPay {
    /**
     * data : {}
     */

    public BaseResponse nameValuePairs;
}
