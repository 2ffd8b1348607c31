/*
 * Assigns the five view fields of an InterviewDetailActivity from a root view, and clears them
 * again on unbind. unbind may run only once per instance.
 */
package com.valronex.activity.webview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.CustomViewPager;

public class InterviewDetailActivity_ViewBinding implements Unbinder {
  private InterviewDetailActivity target;

  @UiThread
  public InterviewDetailActivity_ViewBinding(InterviewDetailActivity target) {
    // The decor view is the root of the window's whole hierarchy, so every id below is looked up
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterviewDetailActivity_ViewBinding(InterviewDetailActivity target, View source) {
    this.target = target;

    // Each call gets a layout id, a description naming the field, and the expected class. The
    // result is written straight into the activity's field.
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
    target.mMorePageView = Utils.findRequiredViewAsType(source, R.id.more_page_view, "field 'mMorePageView'", LinearLayout.class);
    target.mCurrView = Utils.findRequiredViewAsType(source, R.id.curr_view, "field 'mCurrView'", TextView.class);
    target.mTotalView = Utils.findRequiredViewAsType(source, R.id.total_view, "field 'mTotalView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterviewDetailActivity target = this.target;
    // The reference is nulled before the fields are cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLayout = null;
    target.mViewPager = null;
    target.mMorePageView = null;
    target.mCurrView = null;
    target.mTotalView = null;
  }
}
