/*
 * Connects the views of UnitTestActivity's layout to the activity's fields and sends clicks on
 * nine views to its single onViewClicked handler, then undoes this in unbind. The constructor
 * finds each view under a root view, casts it to the field's type and stores it. For every
 * clickable view it also keeps the View in a private field, because unbind must detach every
 * listener, including those on views the activity holds no field for. Lookups throw if an id is
 * absent or has the wrong type, so the layout must be in place before construction. unbind may run
 * only once; a second call throws.
 */
package com.valronex.activity.studycenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.ControlViewpger;

public class UnitTestActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. Nulled by unbind, so it also records whether the bindings
   * are still live.
   */
  private UnitTestActivity target;

  /**
   * Each of these nine fields holds a view that received a click listener, so that unbind can
   * remove it later.
   */
  private View favoriteBtnView;

  private View reportBtnView;

  private View jumpRaiseLevelBtnView;

  private View preBtnView;

  private View nextBtnView;

  private View headerBackView;

  private View jumpBtnView;

  private View testBtnView;

  private View goonStudyBtnView;

  /**
   * Uses the window's decor view as the root, so call it only after setContentView, or the
   * required lookups fail.
   */
  @UiThread
  public UnitTestActivity_ViewBinding(UnitTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitTestActivity_ViewBinding(final UnitTestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class.
    // The quoted description only feeds that error message.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.doneTv = Utils.findRequiredViewAsType(source, R.id.doneTv, "field 'doneTv'", TextView.class);
    target.noDoneTv = Utils.findRequiredViewAsType(source, R.id.noDoneTv, "field 'noDoneTv'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ControlViewpger.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", RelativeLayout.class);
    target.layoutYouTi = Utils.findRequiredViewAsType(source, R.id.layout_youti, "field 'layoutYouTi'", RelativeLayout.class);
    target.layoutWuTi = Utils.findRequiredViewAsType(source, R.id.layout_wuti, "field 'layoutWuTi'", RelativeLayout.class);
    target.ut_zhuhe_da = Utils.findRequiredViewAsType(source, R.id.ut_zhuhe_da, "field 'ut_zhuhe_da'", ImageView.class);
    target.ut_wuti_tips = Utils.findRequiredViewAsType(source, R.id.ut_wuti_tips, "field 'ut_wuti_tips'", TextView.class);
    target.ut_zhuhe_tips = Utils.findRequiredViewAsType(source, R.id.ut_zhuhe_tips, "field 'ut_zhuhe_tips'", TextView.class);
    target.utInfo = Utils.findRequiredViewAsType(source, R.id.ut_info, "field 'utInfo'", TextView.class);
    // Clickable views are found once as a plain View and then cast, so the same instance fills the
    // field and receives the listener.
    view = Utils.findRequiredView(source, R.id.favorite_btn, "field 'favoriteBtn' and method 'onViewClicked'");
    target.favoriteBtn = Utils.castView(view, R.id.favorite_btn, "field 'favoriteBtn'", TextView.class);
    favoriteBtnView = view;
    // Every listener forwards the clicked view to onViewClicked, which has to tell the nine views
    // apart by their id. The debouncing base class runs doClick in place of a raw onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_btn, "field 'reportBtn' and method 'onViewClicked'");
    target.reportBtn = Utils.castView(view, R.id.report_btn, "field 'reportBtn'", TextView.class);
    reportBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jump_raise_level_btn, "field 'jumpRaiseLevelBtn' and method 'onViewClicked'");
    target.jumpRaiseLevelBtn = Utils.castView(view, R.id.jump_raise_level_btn, "field 'jumpRaiseLevelBtn'", TextView.class);
    jumpRaiseLevelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    target.pagerNumberLayout = Utils.findRequiredViewAsType(source, R.id.pager_number_layout, "field 'pagerNumberLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.pre_btn, "field 'preBtn' and method 'onViewClicked'");
    target.preBtn = Utils.castView(view, R.id.pre_btn, "field 'preBtn'", TextView.class);
    preBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", TextView.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views only get a listener. The activity has no field for header_back,
    // jump_btn, test_btn or goon_study_btn.
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onViewClicked'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jump_btn, "method 'onViewClicked'");
    jumpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_btn, "method 'onViewClicked'");
    testBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goon_study_btn, "method 'onViewClicked'");
    goonStudyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the activity's fields can still be cleared after this.target is
    // nulled.
    UnitTestActivity target = this.target;
    // Guards against a double unbind. The second call fails here before anything else changes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so none of them are reached through it after
    // unbind.
    target.headerTitle = null;
    target.doneTv = null;
    target.noDoneTv = null;
    target.viewPager = null;
    target.layoutBottom = null;
    target.layoutYouTi = null;
    target.layoutWuTi = null;
    target.ut_zhuhe_da = null;
    target.ut_wuti_tips = null;
    target.ut_zhuhe_tips = null;
    target.utInfo = null;
    target.favoriteBtn = null;
    target.reportBtn = null;
    target.jumpRaiseLevelBtn = null;
    target.pagerNumberLayout = null;
    target.preBtn = null;
    target.nextBtn = null;

    // Detaching each listener stops later clicks from calling into an activity that is being torn
    // down.
    favoriteBtnView.setOnClickListener(null);
    favoriteBtnView = null;
    reportBtnView.setOnClickListener(null);
    reportBtnView = null;
    jumpRaiseLevelBtnView.setOnClickListener(null);
    jumpRaiseLevelBtnView = null;
    preBtnView.setOnClickListener(null);
    preBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    jumpBtnView.setOnClickListener(null);
    jumpBtnView = null;
    testBtnView.setOnClickListener(null);
    testBtnView = null;
    goonStudyBtnView.setOnClickListener(null);
    goonStudyBtnView = null;
  }
}
