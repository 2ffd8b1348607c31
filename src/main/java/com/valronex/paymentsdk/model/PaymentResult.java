package com.valronex.paymentsdk.model;

/**
 * Outcome of a checkout: a code and its text. 6756 ("支付已完成") is the one success code; 6751 cancelled,
 * 6752 network, 6753/6754 WeChat missing or too old, 6755 error, 6757 gateway message, and the Alipay codes.
 */
public class PaymentResult {
    private final int errCode;
    private final String errStr;

    public PaymentResult(int errCode, String errStr) {
        this.errCode = errCode;
        this.errStr = errStr;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrStr() {
        return errStr;
    }
}
