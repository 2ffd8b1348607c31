package com.valronex.paymentsdk.entity;

/**
 * The checkout session that the order url answers (appid, clientIp, clientTypeCode, orderId, sign), kept
 * under the names CheckoutApi gives them.
 */
public class PaymentDetail {
    private String payerName;
    private String payerPhone;
    private String bankName;
    private String bankCard;
    private String expireTime;
    private String remark;

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getPayerPhone() {
        return payerPhone;
    }

    public void setPayerPhone(String payerPhone) {
        this.payerPhone = payerPhone;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
