package com.valronex.paymentsdk.entity;

import java.util.List;

/**
 * The checkout's order as /checkout/app/checkout answers it. The setter names do not match the data
 * they hold (CheckoutApi fills them): orderId holds the appid, createTime the gateway order id, remark the sign.
 */
public class OrderInfo {
    private String orderId;
    private String remark;
    private String subject;
    private String outTradeNo;
    private double totalAmount;
    private double payAmount;
    private double balance;
    private double couponAmount;
    private String productName;
    private String productDesc;
    private String createTime;
    private double discount;
    private double tax;
    private String currency;
    private List<PaymentMethodInfo> paymentMethods;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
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
