/*
 * Binds and releases the three views of InterviewDetailViewFragment. The constructor finds the web
 * view, video container and progress bar by ID in the inflated view and assigns them to the
 * fragment's fields. unbind clears those fields again.
 */
package com.valronex.fragment.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.BaseWebView;

/**
 * Provides unbinding for [InterviewDetailViewFragment]
 */
public class InterviewDetailViewFragment_ViewBinding implements Unbinder {
  private InterviewDetailViewFragment target;

  @UiThread
  public InterviewDetailViewFragment_ViewBinding(InterviewDetailViewFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another class; the string names
    // the field in that error.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", BaseWebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    InterviewDetailViewFragment target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.progressBar = null;
    target.mWebView = null;
  }
}
