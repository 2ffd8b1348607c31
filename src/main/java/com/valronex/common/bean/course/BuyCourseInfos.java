/*
 * Models the purchase responses with one class reused at every level: the top object carries
 * success, errorMessage and resultObject, the resultObject carries totals plus the detail and
 * courses lists, and the entries of those lists are further instances with only a few fields
 * filled. It also holds the coupon choices, the selected coupon ids and the coupon groups. Nothing
 * here computes; values arrive already set and are read as they are.
 */
package com.valronex.common.bean.course;

import java.util.List;

/**
 * 购课相关 实体类
 */

public class BuyCourseInfos {

    public boolean success;
    public String errorMessage;
    /**
     * Another instance of this class that holds the payload, so the totals are read as
     * resultObject.total_price and so on.
     */
    public BuyCourseInfos resultObject;
    //以上字段为loadToBuyCourse接口返回的字段
    //以下字段为calculateAmount接口返回的字段
    //根据不同需要,可能只会返回以下字段的子集
    public int total_quantity;//总数量,使用头字段
    public String total_price;//总价,使用头字段,减优惠之后总价
    public double total_amount;//总实际支付金额,使用头字段,包含了就业服务金额
    public String total_discount_amount;//总优惠金额,使用头字段
    public List<BuyCourseInfos> detail;//优惠信息列表,此处只使用了字段quantity,discount_amount,id
    public int quantity;
    public String discount_amount;//某项优惠带来的金额减免总额
    public List<BuyCourseInfos> courses;//课程列表,此处只使用了id,name,price,image
    public int id;
    public String name;
    public String price;
    public double entryFee;//就业费用
    public String amount;
    public String expires;
    public String image;
    //优惠券合并字段
    public int currentCoupon;//当前某个优惠券
    public int useableCouponAmount;//当前可用优惠券数目
    public List<CouponForJson> coupons;//可用优惠券列表
    //可靠性优惠券
    public List<Integer> currentCouponIds;//当前加载的eligible券
    /**
     * Each inner list is one group of coupon ids, kept as received.
     */
    public List<List<Integer>> couponGroupRelationArray;//从接口获取到的券组

    @Override
    public String toString() {
        return "BuyCourseInfos{" +
                "success=" + success +
                ", errorMessage='" + errorMessage + '\'' +
                ", resultObject=" + resultObject +
                ", total_quantity=" + total_quantity +
                ", total_price='" + total_price + '\'' +
                ", total_amount=" + total_amount +
                ", total_discount_amount='" + total_discount_amount + '\'' +
                ", detail=" + detail +
                ", quantity=" + quantity +
                ", discount_amount='" + discount_amount + '\'' +
                ", courses=" + courses +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", entryFee=" + entryFee +
                ", amount='" + amount + '\'' +
                ", expires='" + expires + '\'' +
                ", image='" + image + '\'' +
                ", currentCoupon=" + currentCoupon +
                ", useableCouponAmount=" + useableCouponAmount +
                ", coupons=" + coupons +
                ", currentCouponIds=" + currentCouponIds +
                ", couponGroupRelationArray=" + couponGroupRelationArray +
                '}';
    }
}
