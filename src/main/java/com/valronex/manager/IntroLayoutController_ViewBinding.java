/*
 * Binds the ten views of IntroLayoutController by id into its package-visible fields and nulls
 * them again in unbind; the controller's constructor reaches this class through ButterKnife.bind
 * before it touches mEmptyViewCommon.
 */
package com.valronex.manager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.EmptyViewCommon;

public class IntroLayoutController_ViewBinding implements Unbinder {
  private IntroLayoutController target;

  @UiThread
  public IntroLayoutController_ViewBinding(IntroLayoutController target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws, naming the field,
    // so the intro layout must contain all ten ids, including the announcement bar.
    target.courseName = Utils.findRequiredViewAsType(source, R.id.courseName, "field 'courseName'", TextView.class);
    target.live_subject = Utils.findRequiredViewAsType(source, R.id.live_subject, "field 'live_subject'", TextView.class);
    target.live_content = Utils.findRequiredViewAsType(source, R.id.live_content, "field 'live_content'", TextView.class);
    target.live_teacher = Utils.findRequiredViewAsType(source, R.id.live_teacher, "field 'live_teacher'", TextView.class);
    target.live_duration = Utils.findRequiredViewAsType(source, R.id.live_duration, "field 'live_duration'", TextView.class);
    target.live_time = Utils.findRequiredViewAsType(source, R.id.live_time, "field 'live_time'", TextView.class);
    // The empty view must be an EmptyViewCommon, since the controller calls its setWillGoneView
    // right after binding.
    target.mEmptyViewCommon = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyViewCommon'", EmptyViewCommon.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", ScrollView.class);
    target.announcementLy = Utils.findRequiredViewAsType(source, R.id.announcementLy, "field 'announcementLy'", LinearLayout.class);
    target.announcementTv = Utils.findRequiredViewAsType(source, R.id.announcementTv, "field 'announcementTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    IntroLayoutController target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only fields are reset; the click listeners the controller set on mEmptyViewCommon and
    // announcementLy are not removed here.
    this.target = null;

    target.courseName = null;
    target.live_subject = null;
    target.live_content = null;
    target.live_teacher = null;
    target.live_duration = null;
    target.live_time = null;
    target.mEmptyViewCommon = null;
    target.contentLayout = null;
    target.announcementLy = null;
    target.announcementTv = null;
  }
}
