/*
 * Connects a PcLivePortraitViewManager to the views of its portrait live layout and later
 * disconnects it. The constructor finds each view in source by id, casts it to the target field's
 * type and assigns it. Four of these views also get click listeners that forward to the target's
 * onClick or showLandscapeLayout. The four clickable views are kept in fields so unbind can remove
 * their listeners. unbind may run at most once, after which target and its view fields are null.
 */
package com.valronex.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;

public class PcLivePortraitViewManager_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private PcLivePortraitViewManager target;

  private View closeView;

  private View changeAudioVideoView;

  private View fullScreenView;

  private View changeLineView;

  @UiThread
  public PcLivePortraitViewManager_ViewBinding(final PcLivePortraitViewManager target, View source) {
    this.target = target;

    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_portrait_live_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_close, "field 'ivPortraitLiveClose' and method 'onClick'");
    // The close control is cast as a LinearLayout, not an ImageView; changing its type in the
    // layout breaks this cast.
    target.ivPortraitLiveClose = Utils.castView(view, R.id.iv_portrait_live_close, "field 'ivPortraitLiveClose'", LinearLayout.class);
    closeView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks. The view is passed on so the shared
    // onClick can tell close, audio/video and change-line apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_portrait_live_title, "field 'mTitle'", TextView.class);
    target.tvPortraitLiveAnnounce = Utils.findRequiredViewAsType(source, R.id.tv_portrait_live_announce, "field 'tvPortraitLiveAnnounce'", TextView.class);
    target.ivAnnounceNew = Utils.findRequiredViewAsType(source, R.id.iv_portrait_announce_new, "field 'ivAnnounceNew'", ImageView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.ll_portrait_live_right_layout, "field 'mRightLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_change_audio_video, "field 'ivChangeAudioVideo' and method 'onClick'");
    target.ivChangeAudioVideo = Utils.castView(view, R.id.iv_portrait_live_change_audio_video, "field 'ivChangeAudioVideo'", ImageView.class);
    changeAudioVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_full, "field 'ivFullScreen' and method 'showLandscapeLayout'");
    target.ivFullScreen = Utils.castView(view, R.id.iv_portrait_live_full, "field 'ivFullScreen'", ImageView.class);
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The full-screen button goes to showLandscapeLayout instead of the shared onClick.
        target.showLandscapeLayout(v);
      }
    });
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.ll_portrait_live_left_layout, "field 'mLeftLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_portrait_live_change_line, "field 'ivPortraitLiveChangeLine' and method 'onClick'");
    target.ivPortraitLiveChangeLine = Utils.castView(view, R.id.iv_portrait_live_change_line, "field 'ivPortraitLiveChangeLine'", ImageView.class);
    changeLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPortraitLiveUserCount = Utils.findRequiredViewAsType(source, R.id.tv_portrait_live_user_count, "field 'tvPortraitLiveUserCount'", TextView.class);
    target.rlPcPortraitLayout = Utils.findRequiredViewAsType(source, R.id.rl_pc_portrait_layout, "field 'rlPcPortraitLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PcLivePortraitViewManager target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopLayout = null;
    target.ivPortraitLiveClose = null;
    target.mTitle = null;
    target.tvPortraitLiveAnnounce = null;
    target.ivAnnounceNew = null;
    target.mRightLayout = null;
    target.ivChangeAudioVideo = null;
    target.ivFullScreen = null;
    target.mLeftLayout = null;
    target.ivPortraitLiveChangeLine = null;
    target.tvPortraitLiveUserCount = null;
    target.rlPcPortraitLayout = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that reference
    // target.
    closeView.setOnClickListener(null);
    closeView = null;
    changeAudioVideoView.setOnClickListener(null);
    changeAudioVideoView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    changeLineView.setOnClickListener(null);
    changeLineView = null;
  }
}
