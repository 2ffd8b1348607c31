/*
 * Plain holder of one pay answer's fields, each with a getter and setter and no logic. Fields stay
 * null until set.
 */
package com.valronex.paymentsdk.entity;

/**
 * The gateway's answer to /checkout/app/pay: the method code and its request content (extra), with the
 * appid, order id, sign and sub-order id.
 */
public class PaymentChannel {
    private String appId;
    private String orderId;
    private String channelCode;
    private String sign;
    private String subOrderId;
    /**
     * Typed as Object so it can hold whatever shape the chosen method's content takes. Callers
     * must cast or convert it according to channelCode before use.
     */
    private Object extra;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    public void setSubOrderId(String subOrderId) {
        this.subOrderId = subOrderId;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
