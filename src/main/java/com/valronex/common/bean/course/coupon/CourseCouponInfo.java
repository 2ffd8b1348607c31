/*
 * Holds one course coupon's data in public mutable fields, including its time window, discount,
 * applicability limits and group, plus three UI flags for checked, visible and clickable state;
 * resultObject can carry a list of further coupons of the same type.
 */
package com.valronex.common.bean.course.coupon;

import java.io.Serializable;
import java.util.List;

public class CourseCouponInfo implements Serializable {
    public String courseAmount;
    public int expireDay;
    public String startTime;
    public String endTime;
    public String type;
    public String fitRangeType;//定制范围的类型
    public String courseNames;
    public double discount;
    public int id;
    public String createPerson;
    public String createTime;
    public String delete;
    public String serialNo;

    public String limitCatalog;
    public String limitPriceRange;//价位区间编号
    public String minPriceRange;
    public String maxPriceRange;
    public String limitSubject;//科目ID
    public String limitCourse;//课程ID
    public int couponGroupId;
    public String couponGroupName;
    /**
     * Nests coupons of this same class, so one instance can wrap a list of others.
     */
    public List<CourseCouponInfo> resultObject;
    public boolean isChecked;  //是否被选中
    public boolean isVisible = true;//是否可见
    public boolean isClickAble = true;//是否可以点击（默认可以点击）

    @Override
    public String toString() {
        return "CourseCouponInfo{" +
                "id=" + id +
                ", couponGroupId=" + couponGroupId +
                '}';
    }
}
