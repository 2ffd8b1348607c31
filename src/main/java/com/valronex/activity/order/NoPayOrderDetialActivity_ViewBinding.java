/*
 * Connects the annotated fields and click method of NoPayOrderDetialActivity to the views of its
 * layout. The constructor looks up each required view by id under the source view, casts it to the
 * field's type and assigns it to the target; a missing or wrongly typed view makes the Utils
 * lookup throw, naming the quoted field description. Each of the four clickable views gets a
 * DebouncingOnClickListener that forwards to onViewClicked and is kept in a field so that unbind
 * can detach the listener later. unbind clears every reference and can run only once.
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

/**
 * Holds the target until unbind; the four view fields exist only so that their click listeners can
 * be removed later.
 */
public class NoPayOrderDetialActivity_ViewBinding implements Unbinder {
  private NoPayOrderDetialActivity target;

  private View viewCouponInstruction;

  private View viewWebChartPay;

  private View viewAliPay;

  private View viewBtnCommit;

  @UiThread
  public NoPayOrderDetialActivity_ViewBinding(NoPayOrderDetialActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoPayOrderDetialActivity_ViewBinding(final NoPayOrderDetialActivity target, View source) {
    this.target = target;

    View view;
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.headerBack = Utils.findRequiredViewAsType(source, R.id.header_back, "field 'headerBack'", LinearLayout.class);
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.edit_btn, "field 'editBtn'", TextView.class);
    // Clickable views use findRequiredView followed by castView, because the plain View reference
    // is also kept for the listener.
    view = Utils.findRequiredView(source, R.id.coupon_instruction, "field 'coupon_instruction' and method 'onViewClicked'");
    target.coupon_instruction = Utils.castView(view, R.id.coupon_instruction, "field 'coupon_instruction'", ImageView.class);
    viewCouponInstruction = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to onViewClicked,
    // which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    // headerBottomLine is a plain View field, so the lookup needs no cast.
    target.headerBottomLine = Utils.findRequiredView(source, R.id.header_bottom_line, "field 'headerBottomLine'");
    target.webcahrtIcon = Utils.findRequiredViewAsType(source, R.id.webcahrt_icon, "field 'webcahrtIcon'", ImageView.class);
    target.webchartCb = Utils.findRequiredViewAsType(source, R.id.webchartCb, "field 'webchartCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.webChartPay, "field 'webChartPay' and method 'onViewClicked'");
    target.webChartPay = Utils.castView(view, R.id.webChartPay, "field 'webChartPay'", RelativeLayout.class);
    viewWebChartPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.aliPayIcon = Utils.findRequiredViewAsType(source, R.id.aliPay_icon, "field 'aliPayIcon'", ImageView.class);
    target.alipayCb = Utils.findRequiredViewAsType(source, R.id.alipayCb, "field 'alipayCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.aliPay, "field 'aliPay' and method 'onViewClicked'");
    target.aliPay = Utils.castView(view, R.id.aliPay, "field 'aliPay'", RelativeLayout.class);
    viewAliPay = view;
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
    // The remaining fields are display-only and get no listener.
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.payMoney, "field 'payMoney'", TextView.class);
    target.order_price = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'order_price'", TextView.class);
    target.coupon_price = Utils.findRequiredViewAsType(source, R.id.coupon_price, "field 'coupon_price'", TextView.class);
    target.full_reduce_price = Utils.findRequiredViewAsType(source, R.id.full_reduce_price, "field 'full_reduce_price'", TextView.class);
    target.centerLayout = Utils.findRequiredViewAsType(source, R.id.centerLayout, "field 'centerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls the target's view fields so that the activity holds no views after unbinding, then
    // removes the four click listeners.
    NoPayOrderDetialActivity target = this.target;
    // A second call finds target already null and throws, so unbind must run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.headerBack = null;
    target.editBtn = null;
    target.coupon_instruction = null;
    target.headerLayout = null;
    target.orderNumber = null;
    target.orderTime = null;
    target.headerBottomLine = null;
    target.webcahrtIcon = null;
    target.webchartCb = null;
    target.webChartPay = null;
    target.aliPayIcon = null;
    target.alipayCb = null;
    target.aliPay = null;
    target.btnCommit = null;
    target.payMoney = null;
    target.order_price = null;
    target.coupon_price = null;
    target.full_reduce_price = null;
    target.centerLayout = null;

    // Each listener is removed before its view reference is dropped, because once the field is
    // null the view can no longer be reached from here.
    viewCouponInstruction.setOnClickListener(null);
    viewCouponInstruction = null;
    viewWebChartPay.setOnClickListener(null);
    viewWebChartPay = null;
    viewAliPay.setOnClickListener(null);
    viewAliPay = null;
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
  }
}
