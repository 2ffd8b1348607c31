/*
 * Looks up the landscape live-screen controls in a source view and stores them in fields of a
 * PcLiveLandscapeViewManager. Five of those controls get debouncing click listeners that all
 * forward to the manager's single onClick method. The binding keeps its own references to those
 * five views so unbind can detach the listeners after the manager's fields are nulled. The
 * constructor must run before unbind, and unbind may run only once.
 */
package com.valronex.manager;

import android.view.View;
import android.widget.FrameLayout;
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

public class PcLiveLandscapeViewManager_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private PcLiveLandscapeViewManager target;

  /**
   * These five fields hold the clickable views only so unbind can reach them to remove their
   * listeners.
   */
  private View liveCloseView;

  private View maskLayerView;

  private View changeSourceView;

  private View changeAudioVideoView;

  private View screenPortraitView;

  @UiThread
  public PcLiveLandscapeViewManager_ViewBinding(final PcLiveLandscapeViewManager target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view, so the same instance that is cast into the
    // manager's field is the one given a listener and saved for unbind. A missing view or wrong
    // type makes Butter Knife throw, with the description string naming the field and method in
    // the message.
    View view;
    target.mUserCount = Utils.findRequiredViewAsType(source, R.id.tv_phone_live_user_count, "field 'mUserCount'", TextView.class);
    target.mLeftLayout = Utils.findRequiredViewAsType(source, R.id.ll_land_live_left_layout, "field 'mLeftLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_phone_live_close, "field 'mLiveClose' and method 'onClick'");
    target.mLiveClose = Utils.castView(view, R.id.iv_phone_live_close, "field 'mLiveClose'", LinearLayout.class);
    liveCloseView = view;
    // Every listener calls the same target.onClick, so the manager must tell the controls apart by
    // the view passed in. The debouncing base class ignores a click that arrives before an earlier
    // click's re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_land_live_push_mask_layer, "field 'mMaskLayer' and method 'onClick'");
    target.mMaskLayer = Utils.castView(view, R.id.id_land_live_push_mask_layer, "field 'mMaskLayer'", FrameLayout.class);
    maskLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_land_live_change_source, "field 'mChangeSource' and method 'onClick'");
    target.mChangeSource = Utils.castView(view, R.id.iv_land_live_change_source, "field 'mChangeSource'", ImageView.class);
    changeSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_land_live_change_audio_video, "field 'ivChangeAudioVideo' and method 'onClick'");
    target.ivChangeAudioVideo = Utils.castView(view, R.id.iv_land_live_change_audio_video, "field 'ivChangeAudioVideo'", ImageView.class);
    changeAudioVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_land_live_screen_portrait, "field 'ivChangeScreenBtn' and method 'onClick'");
    target.ivChangeScreenBtn = Utils.castView(view, R.id.iv_land_live_screen_portrait, "field 'ivChangeScreenBtn'", ImageView.class);
    screenPortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.idPushBottom = Utils.findRequiredViewAsType(source, R.id.id_push_bottom, "field 'idPushBottom'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_phone_live_title, "field 'mTitle'", TextView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.ll_pc_land_right_layout, "field 'mRightLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because this.target is cleared before the manager's fields are.
    PcLiveLandscapeViewManager target = this.target;
    // A second unbind fails loudly instead of acting on a cleared binding.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mUserCount = null;
    target.mLeftLayout = null;
    target.mLiveClose = null;
    target.mMaskLayer = null;
    target.mTopLayout = null;
    target.mChangeSource = null;
    target.ivChangeAudioVideo = null;
    target.ivChangeScreenBtn = null;
    target.idPushBottom = null;
    target.mTitle = null;
    target.mRightLayout = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which hold the
    // manager.
    liveCloseView.setOnClickListener(null);
    liveCloseView = null;
    maskLayerView.setOnClickListener(null);
    maskLayerView = null;
    changeSourceView.setOnClickListener(null);
    changeSourceView = null;
    changeAudioVideoView.setOnClickListener(null);
    changeAudioVideoView = null;
    screenPortraitView.setOnClickListener(null);
    screenPortraitView = null;
  }
}
