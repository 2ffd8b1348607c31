/*
 * Plain carrier of one checkout session's fields, each with a getter and setter and no checks.
 * Every field stays null until a caller sets it.
 */
package com.valronex.paymentsdk.entity;

/**
 * The checkout session that the order url answers (appid, clientIp, clientTypeCode, orderId, sign).
 */
public class PaymentDetail {
    private String appId;
    private String clientIp;
    private String clientTypeCode;
    /**
     * Not among the session values the class describes. It stays null unless a caller sets it.
     */
    private String bankCard;
    private String orderId;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getClientTypeCode() {
        return clientTypeCode;
    }

    public void setClientTypeCode(String clientTypeCode) {
        this.clientTypeCode = clientTypeCode;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
