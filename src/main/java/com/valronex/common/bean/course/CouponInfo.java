/*
 * Bundles the coupon state of one course: the course id, the coupon ids as one string, the full
 * coupon list, groups of coupon ids, and two id lists for the best coupons and the chosen coupons.
 * Every field is private and is reached only through plain getters and setters. The class is
 * Serializable and declares a fixed key string.
 */
package com.valronex.common.bean.course;

import java.io.Serializable;
import java.util.List;

/**
 * 可靠性优惠券专用实体类
 */

public class CouponInfo implements Serializable {
    /**
     * Constant key name for this object; code that stores a CouponInfo under a key and code that
     * reads it back need the same string.
     */
    public static final String EXTRAS_KEY = "CouponInfoKey";

    private int courseId;
    private String couponIds;
    private List<CouponForJson> couponList;

    private List<List<Integer>> couponGroupRelationArray;//优惠券关联关系数组(券互斥数组)
    private List<Integer> bestCouponList;//最优优惠券列表
    private List<Integer> currentCouponIds;//当前所选优惠券列表

    public List<CouponForJson> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponForJson> couponList) {
        this.couponList = couponList;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCouponIds() {
        return couponIds;
    }

    public void setCouponIds(String couponIds) {
        this.couponIds = couponIds;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public List<List<Integer>> getCouponGroupRelationArray() {
        return couponGroupRelationArray;
    }

    public void setCouponGroupRelationArray(List<List<Integer>> couponGroupRelationArray) {
        this.couponGroupRelationArray = couponGroupRelationArray;
    }

    public List<Integer> getBestCouponList() {
        return bestCouponList;
    }

    public void setBestCouponList(List<Integer> bestCouponList) {
        this.bestCouponList = bestCouponList;
    }

    public List<Integer> getCurrentCouponIds() {
        return currentCouponIds;
    }

    public void setCurrentCouponIds(List<Integer> currentCouponIds) {
        this.currentCouponIds = currentCouponIds;
    }

    @Override
    public String toString() {
        // Prints the course id and the three id collections only; couponIds and couponList are
        // left out.
        return "CouponInfo{" +
                "courseId=" + courseId +
                ", couponGroupRelationArray=" + couponGroupRelationArray +
                ", bestCouponList=" + bestCouponList +
                ", currentCouponIds=" + currentCouponIds +
                '}';
    }
}
