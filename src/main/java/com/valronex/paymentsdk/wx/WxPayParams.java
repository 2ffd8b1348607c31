/*
 * Holds the seven fields of a WeChat pay request as strings, each with a getter and setter and no
 * checks. WxPayManager.pay copies them one by one into the open SDK's PayReq.
 */
package com.valronex.paymentsdk.wx;

/** The WeChat pay request that /checkout/app/pay answers for WEIXIN_APP (appid, noncestr, package, ...). */
public class WxPayParams {
    private String appId;
    private String nonceStr;
    /**
     * Named packageValue because package is a Java keyword. It goes into PayReq.packageValue.
     */
    private String packageValue;
    private String partnerId;
    private String prepayId;
    /**
     * Passed unchanged into PayReq.sign. The sign covers the other fields as sent, so none of them
     * may be altered between reading and paying.
     */
    private String sign;
    /**
     * Kept as text and handed unchanged to PayReq.timeStamp, which is itself a string.
     */
    private String timestamp;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
