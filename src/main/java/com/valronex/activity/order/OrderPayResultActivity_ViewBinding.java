/*
 * Connects OrderPayResultActivity's annotated fields and click methods to its layout. The
 * one-argument constructor searches from the window's decor view. The two-argument one finds each
 * id under the given root, assigns the view fields, and attaches debouncing click listeners that
 * drop rapid repeat taps. studyCenterBtn and myOrderBtn both call onViewClicked(View), which tells
 * them apart by id, while btnSignContract calls the no-argument overload and has no field of its
 * own. unbind clears the fields, detaches the three listeners and leaves the binding unusable.
 */
package com.valronex.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;

public class OrderPayResultActivity_ViewBinding implements Unbinder {
  private OrderPayResultActivity target;

  private View studyCenterBtnView;
  private View myOrderBtnView;
  private View signContractBtnView;

  @UiThread
  public OrderPayResultActivity_ViewBinding(OrderPayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayResultActivity_ViewBinding(final OrderPayResultActivity target, View source) {
    this.target = target;

    // Each findRequired* lookup throws when the id is absent from the layout, with the field name
    // in the message, so a missing view fails here rather than on first use.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
    target.orderContentTv = Utils.findRequiredViewAsType(source, R.id.order_content, "field 'orderContentTv'", TextView.class);
    target.realMoney = Utils.findRequiredViewAsType(source, R.id.real_money, "field 'realMoney'", TextView.class);
    target.payMoneyTime = Utils.findRequiredViewAsType(source, R.id.pay_money_time, "field 'payMoneyTime'", TextView.class);
    View view;
    // The same local view is used as the field value and is also saved as the listener holder, so
    // unbind can detach the listener without going through the activity's field.
    target.studyCenterBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.studyCenterBtn, "field 'studyCenterBtn' and method 'onViewClicked'"), R.id.studyCenterBtn, "field 'studyCenterBtn'", TextView.class);
    studyCenterBtnView = view;
    studyCenterBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.myOrderBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.myOrderBtn, "field 'myOrderBtn' and method 'onViewClicked'"), R.id.myOrderBtn, "field 'myOrderBtn'", TextView.class);
    myOrderBtnView = view;
    myOrderBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.paySuccessLayout = Utils.findRequiredViewAsType(source, R.id.paySuccessLayout, "field 'paySuccessLayout'", LinearLayout.class);
    target.failReason = Utils.findRequiredViewAsType(source, R.id.fail_reason, "field 'failReason'", TextView.class);
    target.pay_continueBtn = Utils.findRequiredViewAsType(source, R.id.pay_continueBtn, "field 'pay_continueBtn'", TextView.class);
    target.payFailLayout = Utils.findRequiredViewAsType(source, R.id.payFailLayout, "field 'payFailLayout'", LinearLayout.class);
    target.noNeedSignContract = Utils.findRequiredViewAsType(source, R.id.noNeedSignContract, "field 'noNeedSignContract'", LinearLayout.class);
    target.needSignContract = Utils.findRequiredViewAsType(source, R.id.needSignContract, "field 'needSignContract'", LinearLayout.class);
    // Only a click listener is wired for this button. The view is held in signContractBtnView
    // solely so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.btnSignContract, "method 'onViewClicked'");
    signContractBtnView = view;
    signContractBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayResultActivity target = this.target;
    // target doubles as the bound flag: it is cleared first, so a second unbind throws instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.orderNumber = null;
    target.orderContentTv = null;
    target.realMoney = null;
    target.payMoneyTime = null;
    target.studyCenterBtn = null;
    target.myOrderBtn = null;
    target.paySuccessLayout = null;
    target.failReason = null;
    target.pay_continueBtn = null;
    target.payFailLayout = null;
    target.noNeedSignContract = null;
    target.needSignContract = null;

    // Listeners are detached through the saved view references, which still hold the views after
    // the activity's fields have been cleared.
    studyCenterBtnView.setOnClickListener(null);
    studyCenterBtnView = null;
    myOrderBtnView.setOnClickListener(null);
    myOrderBtnView = null;
    signContractBtnView.setOnClickListener(null);
    signContractBtnView = null;
  }
}
