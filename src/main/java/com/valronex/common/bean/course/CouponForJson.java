/*
 * Describes one coupon offered at checkout: id, name, type, value, expiry, expected saving, best
 * flag and group id. It implements Serializable, like CouponInfo, which keeps lists of it.
 */
package com.valronex.common.bean.course;

import java.io.Serializable;

public class CouponForJson implements Serializable {
    public String expectDiscountAmount;//预期优惠金额
    public String expires;//过期时间
    public int id;
    public String name;
    public String type;
    public String value;
    public boolean bestFlag;//是否最优
    public int couponGroupId;//券组ID

    @Override
    public String toString() {
        // Leaves couponGroupId out of the printed form.
        return "CouponForJson{" +
                "expectDiscountAmount='" + expectDiscountAmount + '\'' +
                ", expires='" + expires + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", value='" + value + '\'' +
                ", bestFlag=" + bestFlag +
                '}';
    }
}
