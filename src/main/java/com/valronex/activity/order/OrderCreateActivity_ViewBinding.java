/*
 * Connects each view field of OrderCreateActivity to its layout view by id, and routes clicks on
 * the coupon row, the protocol text and the commit button to onViewClicked. Lookups throw if a
 * required id is missing or a view has the wrong type, so the layout must already be set when
 * binding runs. The three clickable views are kept in fields so that unbind can remove their
 * listeners. unbind nulls every bound field and may be called only once.
 */
package com.valronex.activity.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;

public class OrderCreateActivity_ViewBinding implements Unbinder {
  private OrderCreateActivity target;

  /**
   * Held only so that unbind can detach the click listeners; the same views are also stored on the
   * target.
   */
  private View viewCouponLayout;

  private View viewProtocol;

  private View viewBtnCommit;

  @UiThread
  public OrderCreateActivity_ViewBinding(OrderCreateActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCreateActivity_ViewBinding(final OrderCreateActivity target, View source) {
    this.target = target;

    View view;
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.headerBack = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'headerBack'", LinearLayout.class);
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.edit_btn, "field 'editBtn'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
    target.courseImg = Utils.findRequiredViewAsType(source, R.id.courseImg, "field 'courseImg'", ImageView.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.courseName, "field 'courseName'", TextView.class);
    target.charge = Utils.findRequiredViewAsType(source, R.id.charge, "field 'charge'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.headerBottomLine = Utils.findRequiredView(source, R.id.header_bottom_line, "field 'headerBottomLine'");
    target.rightarraw = Utils.findRequiredViewAsType(source, R.id.rightarraw, "field 'rightarraw'", ImageView.class);
    target.couponTv = Utils.findRequiredViewAsType(source, R.id.couponTv, "field 'couponTv'", TextView.class);
    // Lookup and cast are separate steps, so the error text names both the field and the click
    // method bound to this id.
    view = Utils.findRequiredView(source, R.id.CouponLayout, "field 'CouponLayout' and method 'onViewClicked'");
    target.CouponLayout = Utils.castView(view, R.id.CouponLayout, "field 'CouponLayout'", RelativeLayout.class);
    viewCouponLayout = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, then forwards the
    // view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.coursePrice = Utils.findRequiredViewAsType(source, R.id.course_price, "field 'coursePrice'", TextView.class);
    target.courseSalePrice = Utils.findRequiredViewAsType(source, R.id.course_sale_price, "field 'courseSalePrice'", TextView.class);
    target.pre_pay_ly = Utils.findRequiredViewAsType(source, R.id.pre_pay_ly, "field 'pre_pay_ly'", RelativeLayout.class);
    target.pre_pay_ly_line = Utils.findRequiredView(source, R.id.pre_pay_ly_line, "field 'pre_pay_ly_line'");
    target.hasChangeBestCouponTv = Utils.findRequiredViewAsType(source, R.id.hasChangeBestCouponTv, "field 'hasChangeBestCouponTv'", TextView.class);
    target.course_pre_pay_price = Utils.findRequiredViewAsType(source, R.id.course_pre_pay_price, "field 'course_pre_pay_price'", TextView.class);
    target.agreeCb = Utils.findRequiredViewAsType(source, R.id.agreeCb, "field 'agreeCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.protocol, "field 'protocol' and method 'onViewClicked'");
    target.protocol = Utils.castView(view, R.id.protocol, "field 'protocol'", TextView.class);
    viewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", TextView.class);
    viewBtnCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.payMoney, "field 'payMoney'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.rightLayout, "field 'rightLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCreateActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.headerBack = null;
    target.editBtn = null;
    target.headerLayout = null;
    target.courseImg = null;
    target.courseName = null;
    target.charge = null;
    target.time = null;
    target.headerBottomLine = null;
    target.rightarraw = null;
    target.couponTv = null;
    target.CouponLayout = null;
    target.coursePrice = null;
    target.courseSalePrice = null;
    target.pre_pay_ly = null;
    target.pre_pay_ly_line = null;
    target.hasChangeBestCouponTv = null;
    target.course_pre_pay_price = null;
    target.agreeCb = null;
    target.protocol = null;
    target.btnCommit = null;
    target.payMoney = null;
    target.rightLayout = null;

    // Removing the listeners stops the views from keeping references to the anonymous listeners,
    // which hold the former target.
    viewCouponLayout.setOnClickListener(null);
    viewCouponLayout = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
  }
}
