/*
 * Holds one payment record of an order as plain string fields: order id and number, payment number
 * and time, method, amount and terminal.
 */
package com.valronex.common.bean.course;

/**
 * 支付信息
 */
public class OrderPaymentInfos {

    public String orderId;
    public String orderNo;           //订单号
    public String payNo;
    public String payTime;           //支付时间
    /**
     * Stored as a string, so the method codes are compared as text, such as "1".
     */
    public String method;             //支付方式 1 微信 2 apple-pay 3 支付宝
    public String amount;            //实付金额
    public String terminal;           //移动端0

    @Override
    public String toString() {
        return "OrderPaymentInfos{" +
                "orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", payNo='" + payNo + '\'' +
                ", payTime='" + payTime + '\'' +
                ", method='" + method + '\'' +
                ", amount='" + amount + '\'' +
                ", terminal='" + terminal + '\'' +
                '}';
    }
}
