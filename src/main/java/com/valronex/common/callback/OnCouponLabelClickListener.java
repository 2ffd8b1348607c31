/*
 * Reports a click on a coupon label together with its coupon data.
 */
package com.valronex.common.callback;

import android.view.View;

import com.valronex.common.bean.course.coupon.CourseCouponInfo;

/**
 * @类描述 OnCouponLabelClickListener
 */
public interface OnCouponLabelClickListener {
    void onLabelClick(View view, CourseCouponInfo courseCouponInfo);
}
