/*
 * Plain holder of one checkout order. It is filled field by field through setters and read through
 * getters, has no logic of its own, and keeps the payment method list it is given as is.
 */
package com.valronex.paymentsdk.entity;

import java.util.List;

/**
 * The checkout's order as /checkout/app/checkout answers it.
 */
public class OrderInfo {
    private String appId;
    private String sign;
    private String clientIp;
    private String clientTypeCode;
    /**
     * The amount fields are doubles, so sums or differences of them can carry binary rounding.
     * Compare them with a tolerance, or convert them, before doing arithmetic on money.
     */
    private double totalAmount;
    private double discountAmount;
    private double minPayAmount;
    private double couponAmount;
    private String productName;
    private String productDesc;
    /**
     * The order id stays null until set. It is returned exactly as stored.
     */
    private String orderId;
    private double originalPrice;
    private double paidAmount;
    private String currency;
    /**
     * Null until set. A caller that iterates the list must check for null, and changes made to the
     * returned list reach this order.
     */
    private List<PaymentMethodInfo> paymentMethods;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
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

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getMinPayAmount() {
        return minPayAmount;
    }

    public void setMinPayAmount(double minPayAmount) {
        this.minPayAmount = minPayAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<PaymentMethodInfo> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<PaymentMethodInfo> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }
}
