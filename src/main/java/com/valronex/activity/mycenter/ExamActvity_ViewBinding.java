/*
 * Binds ExamActvity's header, counters, pager, navigation buttons, bottom bar, answer-card layout,
 * refresh view and content frame from a layout root by id. Six clickable views (title-bar entry,
 * previous, next, back, commit and answer card) get debouncing click listeners that all call
 * onViewClicked(View) with the tapped view. The activity tells them apart by id. unbind() nulls
 * the fields and removes every listener, and can run only once.
 */
package com.valronex.activity.mycenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.xrefreshview.XRefreshView;

public class ExamActvity_ViewBinding implements Unbinder {
  private ExamActvity target;

  /**
   * Each clickable view is also kept here so unbind() can detach its listener. Back, commit and
   * card have no activity field, so these references are the only handle on them.
   */
  private View viewTitleRightTv;

  private View viewLeftBtn;

  private View viewRightBtn;

  private View viewHeaderBack;

  private View viewCommitBtn;

  private View viewExamCardBtn;

  @UiThread
  public ExamActvity_ViewBinding(ExamActvity target) {
    // Binds against the whole window's decor view, so ids are found anywhere in the activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamActvity_ViewBinding(final ExamActvity target, View source) {
    this.target = target;

    View view;
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    // Lookup fails with an exception if the id is absent or the view is not a TextView, so a
    // layout change shows up at bind time.
    view = Utils.findRequiredView(source, R.id.titleRightTv, "field 'titleRightTv' and method 'onViewClicked'");
    target.titleRightTv = Utils.castView(view, R.id.titleRightTv, "field 'titleRightTv'", TextView.class);
    viewTitleRightTv = view;
    // Passing the tapped view lets the activity's single handler branch on its id. The debouncing
    // wrapper drops rapid repeat taps, which keeps a double tap from opening two submit flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.doneTv = Utils.findRequiredViewAsType(source, R.id.doneTv, "field 'doneTv'", TextView.class);
    target.noDoneTv = Utils.findRequiredViewAsType(source, R.id.noDoneTv, "field 'noDoneTv'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClicked'");
    target.leftBtn = Utils.castView(view, R.id.leftBtn, "field 'leftBtn'", TextView.class);
    viewLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightBtn, "field 'rightBtn' and method 'onViewClicked'");
    target.rightBtn = Utils.castView(view, R.id.rightBtn, "field 'rightBtn'", TextView.class);
    viewRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.examCardLayout = Utils.findRequiredViewAsType(source, R.id.examCardLayout, "field 'examCardLayout'", LinearLayout.class);
    target.xRefreshViewEmpty = Utils.findRequiredViewAsType(source, R.id.xrefreshview_empty, "field 'xRefreshViewEmpty'", XRefreshView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", FrameLayout.class);
    // Only the listener is bound for the back, commit and card views; the activity never holds
    // them as fields.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onViewClicked'");
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commitBtn, "method 'onViewClicked'");
    viewCommitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.examCardBtn, "method 'onViewClicked'");
    viewExamCardBtn = view;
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
    ExamActvity target = this.target;
    // Calling unbind() a second time throws instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.titleRightTv = null;
    target.doneTv = null;
    target.noDoneTv = null;
    target.viewPager = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.layoutBottom = null;
    target.examCardLayout = null;
    target.xRefreshViewEmpty = null;
    target.contentLayout = null;

    // All six listeners are detached so the views no longer reference the activity after
    // unbinding.
    viewTitleRightTv.setOnClickListener(null);
    viewTitleRightTv = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
    viewCommitBtn.setOnClickListener(null);
    viewCommitBtn = null;
    viewExamCardBtn.setOnClickListener(null);
    viewExamCardBtn = null;
  }
}
