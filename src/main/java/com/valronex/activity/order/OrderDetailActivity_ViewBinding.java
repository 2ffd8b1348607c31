/*
 * Connects OrderDetailActivity's annotated fields and click methods to its layout. The
 * one-argument constructor, used when binding an activity, searches from the window's decor view.
 * The other constructor looks up each id under the given root, assigns the fields, and wires
 * rightBtn to clickBtn and leftBtn to clickLeftBtn through debouncing listeners that ignore rapid
 * repeat taps. unbind reverses all of it.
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
import com.valronex.view.order.OrderDetialCenterView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  private View rightBtnView;
  private View leftBtnView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // findRequired* lookups throw if an id is missing from the layout, naming the field in the
    // message, so a layout change fails at bind time rather than on first use.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    View view;
    // The raw view is also kept in rightBtnView so unbind can detach the listener after the field
    // is nulled.
    target.rightBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.rightBtn, "field 'rightBtn' and method 'clickBtn'"), R.id.rightBtn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    rightBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBtn(clickedView);
      }
    });
    target.leftBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'clickLeftBtn'"), R.id.leftBtn, "field 'leftBtn'", TextView.class);
    leftBtnView = view;
    leftBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickLeftBtn();
      }
    });
    target.bottomBtnLy = Utils.findRequiredViewAsType(source, R.id.bottomBtnLy, "field 'bottomBtnLy'", LinearLayout.class);
    target.mOrderDetialCenterView = Utils.findRequiredViewAsType(source, R.id.mOrderDetialCenterView, "field 'mOrderDetialCenterView'", OrderDetialCenterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.rightBtn = null;
    target.leftBtn = null;
    target.bottomBtnLy = null;
    target.mOrderDetialCenterView = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
  }
}
