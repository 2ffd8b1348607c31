/*
 * Assigns the six view fields of a CourseDetailsActivity from a root view and later sets them back
 * to null. The constructor fills every field at once, and unbind may run only once per instance,
 * since it clears its own reference to the activity.
 */
package com.valronex.activity.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.EmptyViewCommon;

public class CourseDetailsActivity_ViewBinding implements Unbinder {
  private CourseDetailsActivity target;

  @UiThread
  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
    // The window's decor view is the root of the activity's whole view hierarchy, so every layout
    // id below is looked up under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target, View source) {
    // The target is kept only so that unbind can find the activity and clear the same fields
    // later.
    this.target = target;

    // Each call gets a layout id, a description naming the field, and the class the field expects.
    // The result is stored straight into the activity's field.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_browser, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    target.placeHolderTv = Utils.findRequiredViewAsType(source, R.id.placeHolderTv, "field 'placeHolderTv'", TextView.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", EmptyViewCommon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailsActivity target = this.target;
    // The reference is set to null before the fields are cleared, so a second call to unbind hits
    // this check and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.webView = null;
    target.progressBar = null;
    target.errorLayout = null;
    target.placeHolderTv = null;
    target.empty_layout = null;
  }
}
