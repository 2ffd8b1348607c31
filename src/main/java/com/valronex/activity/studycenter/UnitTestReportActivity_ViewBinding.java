/*
 * Connects UnitTestReportActivity's header title, list and two buttons from a root view, and sends
 * clicks on retry_btn and goon_btn to the activity's onClick. unbind clears those fields and
 * listeners, and may run only once.
 */
package com.valronex.activity.studycenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;

public class UnitTestReportActivity_ViewBinding implements Unbinder {
  private UnitTestReportActivity target;

  private View retryBtnView;

  private View goonBtnView;

  /**
   * Uses the window's decor view as the root, so call it only after setContentView.
   */
  @UiThread
  public UnitTestReportActivity_ViewBinding(UnitTestReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitTestReportActivity_ViewBinding(final UnitTestReportActivity target, View source) {
    this.target = target;

    View view;
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // retry_btn fills the field named retryTtn. The same View is kept in retryBtnView so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.retry_btn, "field 'retryTtn' and method 'onClick'");
    target.retryTtn = Utils.castView(view, R.id.retry_btn, "field 'retryTtn'", TextView.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goon_btn, "field 'goonBtn' and method 'onClick'");
    target.goonBtn = Utils.castView(view, R.id.goon_btn, "field 'goonBtn'", TextView.class);
    goonBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitTestReportActivity target = this.target;
    // A second unbind throws here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.recyclerView = null;
    target.retryTtn = null;
    target.goonBtn = null;

    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
    goonBtnView.setOnClickListener(null);
    goonBtnView = null;
  }
}
