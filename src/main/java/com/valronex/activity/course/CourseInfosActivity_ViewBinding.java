/*
 * Binds CourseInfosActivity's annotated view fields to its layout and wires the back button to
 * onViewClicked. The one-argument constructor looks the views up in the activity window's decor
 * view. Each lookup is required, so a missing id or wrong view type fails during binding. unbind
 * nulls the fields and removes the back click listener; a second call throws because target has
 * already been cleared.
 */
package com.valronex.activity.course;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.view.course.ImmediatelyApplyView;

public class CourseInfosActivity_ViewBinding implements Unbinder {
  private CourseInfosActivity target;

  private View iconBackView;

  @UiThread
  public CourseInfosActivity_ViewBinding(CourseInfosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseInfosActivity_ViewBinding(final CourseInfosActivity target, View source) {
    this.target = target;

    View view;
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", ImageView.class);
    // The back view is kept in iconBackView so unbind can remove the click listener later.
    view = Utils.findRequiredView(source, R.id.icon_back, "field 'iconBack' and method 'onViewClicked'");
    target.iconBack = Utils.castView(view, R.id.icon_back, "field 'iconBack'", RelativeLayout.class);
    iconBackView = view;
    // The debouncing listener is meant to drop rapid repeat taps, so finish is not triggered
    // several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator2, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mImmediatelyApplyView = Utils.findRequiredViewAsType(source, R.id.mImmediatelyApplyView, "field 'mImmediatelyApplyView'", ImmediatelyApplyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseInfosActivity target = this.target;
    // target doubles as the bound flag, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImg = null;
    target.iconBack = null;
    target.magicIndicator = null;
    target.mViewPager = null;
    target.mImmediatelyApplyView = null;

    iconBackView.setOnClickListener(null);
    iconBackView = null;
  }
}
