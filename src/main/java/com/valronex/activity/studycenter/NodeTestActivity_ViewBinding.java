/*
 * Connects NodeTestActivity's annotated fields to the views in its layout, and routes clicks on
 * the header back, left and right buttons to its onViewClicked. The three clickable views are kept
 * in fields here so that unbind can detach their listeners. After unbind the activity fields are
 * null, and a repeat unbind throws.
 */
package com.valronex.activity.studycenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;

public class NodeTestActivity_ViewBinding implements Unbinder {
  private NodeTestActivity target;

  private View headerBackView;

  private View leftBtnView;

  private View rightBtnView;

  @UiThread
  public NodeTestActivity_ViewBinding(NodeTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NodeTestActivity_ViewBinding(final NodeTestActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // and the fields must stay in step.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.doneTv = Utils.findRequiredViewAsType(source, R.id.doneTv, "field 'doneTv'", TextView.class);
    target.noDoneTv = Utils.findRequiredViewAsType(source, R.id.noDoneTv, "field 'noDoneTv'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClicked'");
    target.leftBtn = Utils.castView(view, R.id.leftBtn, "field 'leftBtn'", TextView.class);
    leftBtnView = view;
    // DebouncingOnClickListener drops any further click, on any debounced view, until the reset it
    // posts to the view has run. A fast double tap therefore does not advance two pages or submit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightBtn, "field 'rightBtn' and method 'onViewClicked'");
    target.rightBtn = Utils.castView(view, R.id.rightBtn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    // The header back button has no field in the activity, so only the view reference is kept, for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onViewClicked'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NodeTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.doneTv = null;
    target.noDoneTv = null;
    target.viewPager = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.layoutBottom = null;

    // Removing the listeners drops their references to the activity, which each listener holds
    // through target.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
  }
}
