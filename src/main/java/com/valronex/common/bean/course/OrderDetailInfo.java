/*
 * Models the order detail response with one class at three levels. The top object carries success,
 * errorMessage and resultObject. The resultObject carries the order's numbers, money, status,
 * times and payment type. Its orderDetail list holds further instances whose course fields are
 * filled, and a separate list holds OrderPaymentInfos payment records. Money amounts are kept
 * mostly as strings, with chargeAgainstAmount as a double.
 */
package com.valronex.common.bean.course;

import java.util.List;

/**
 * 订单详情页面实体类
 */
public class OrderDetailInfo {
    public boolean success;
    public String errorMessage;
    /**
     * Instance of this same class that holds the order itself, so its fields are read as
     * resultObject.order_no and so on.
     */
    public OrderDetailInfo resultObject;

    public String id;                //订单id
    public String order_no;
    public String preferenty_way;    //优惠方式
    public String discount_count;
    public String preferenty_money;//优惠金额
    public String totalDiscount;     //总优惠
    /**
     * A double here but a String in OrderListInfo, so the two values can't be compared without
     * conversion.
     */
    public double chargeAgainstAmount;//充值抵扣
    public String actual_pay;        //实付金额
    public String payableAmount;
    public String paid_amount;       //已付金额
    public String original_cost;     //原价
    public String purchaser;
    /**
     * A string here, while OrderListInfo declares the same status as an int; compare it as text,
     * for example "1" for paid.
     */
    public String order_status;      //订单状态 0待支付 1已支付 2已取消 3已退款
    public String pay_status;
    public String pay_account;
    public String user_id;           //用户id
    public String create_person;
    public String create_time;
    public String pay_time;          //支付时间
    public String remainTime;        //有效时间
    public int refundStatus;
    public String refundTime;        //退款时间
    public String order_from;
    /**
     * An int here, whereas OrderPaymentInfos.method keeps the same codes as a string.
     */
    public int pay_type;             //支付类型 1 微信 2 apple-pay 3 支付宝
    public String expires;

    /**
     * Course lines of the order; each entry is an instance of this class whose course_id,
     * course_img, course_name and price carry the line.
     */
    public List<OrderDetailInfo> orderDetail;
    public List<OrderPaymentInfos> orderPayments;

    public int course_id;
    public String course_img;
    public String course_name;
    public String price;             //原价

    @Override
    public String toString() {
        // Prints every field except refundStatus, and wraps chargeAgainstAmount in quotes even
        // though it is a double.
        return "OrderDetailInfo{" +
                "success=" + success +
                ", errorMessage='" + errorMessage + '\'' +
                ", resultObject=" + resultObject +
                ", id='" + id + '\'' +
                ", order_no='" + order_no + '\'' +
                ", preferenty_way='" + preferenty_way + '\'' +
                ", discount_count='" + discount_count + '\'' +
                ", preferenty_money='" + preferenty_money + '\'' +
                ", totalDiscount='" + totalDiscount + '\'' +
                ", chargeAgainstAmount='" + chargeAgainstAmount + '\'' +
                ", actual_pay='" + actual_pay + '\'' +
                ", payableAmount='" + payableAmount + '\'' +
                ", paid_amount='" + paid_amount + '\'' +
                ", original_cost='" + original_cost + '\'' +
                ", purchaser='" + purchaser + '\'' +
                ", order_status='" + order_status + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", pay_account='" + pay_account + '\'' +
                ", user_id='" + user_id + '\'' +
                ", create_person='" + create_person + '\'' +
                ", create_time='" + create_time + '\'' +
                ", pay_time='" + pay_time + '\'' +
                ", remainTime='" + remainTime + '\'' +
                ", refundTime='" + refundTime + '\'' +
                ", order_from='" + order_from + '\'' +
                ", pay_type=" + pay_type +
                ", expires='" + expires + '\'' +
                ", orderDetail=" + orderDetail +
                ", orderPayments=" + orderPayments +
                ", course_id=" + course_id +
                ", course_img='" + course_img + '\'' +
                ", course_name='" + course_name + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
