/*
 * Models one page of the order list with a single class reused at each level. The top object has
 * success and resultObject, and the resultObject has the paging counts and items. Each item is an
 * order with its money fields, its status codes and an orderDetail list of OrderList_CourseInfo
 * courses.
 */
package com.valronex.common.bean.course;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表页面实体类
 */

public class OrderListInfo implements Serializable {
    /**
     * Fixed key string for this object; whoever stores it and whoever reads it must use the same
     * name.
     */
    public static final String KEY_PARAMS = "key_order_infos";
    public boolean success;
    public OrderListInfo resultObject;
    public int totalCount;
    public int totalPageCount;
    public int currentPage;
    public List<OrderListInfo> items;

    public String id;
    public String order_no;
    public String preferenty_money;//优惠金额
    public String original_cost;   //原价
    public String actual_pay;      //实付金额
    public String chargeAgainstAmount;
    public String purchaser;       //购买者
    /**
     * Numeric here, so comparisons use ints, such as 0 for pending payment.
     */
    public int order_status;       //订单状态 0待支付 1已支付 2已取消 3已退款
    public String create_time;
    public String expires;
    public String order_from;
    public int pay_status;
    public int refundStatus;        //退款状态 0 未申请 1 申请中 2 退款成功 3 退款失败
    public List<OrderList_CourseInfo> orderDetail;


    @Override
    public String toString() {
        // Leaves chargeAgainstAmount, pay_status and refundStatus out of the printed form.
        return "OrderListInfo{" +
                "success=" + success +
                ", resultObject=" + resultObject +
                ", totalCount=" + totalCount +
                ", totalPageCount=" + totalPageCount +
                ", currentPage=" + currentPage +
                ", items=" + items +
                ", id='" + id + '\'' +
                ", order_no='" + order_no + '\'' +
                ", preferenty_money='" + preferenty_money + '\'' +
                ", original_cost='" + original_cost + '\'' +
                ", actual_pay='" + actual_pay + '\'' +
                ", purchaser='" + purchaser + '\'' +
                ", order_status=" + order_status +
                ", create_time='" + create_time + '\'' +
                ", expires='" + expires + '\'' +
                ", order_from='" + order_from + '\'' +
                ", orderDetail=" + orderDetail +
                '}';
    }
}
