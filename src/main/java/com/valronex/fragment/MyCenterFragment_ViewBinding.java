/*
 * Binds MyCenterFragment's view fields to views in its inflated layout and clears them again. The
 * constructor looks up each view by id under the given root, casts it to the field's type and
 * writes it straight into the fragment's fields, which therefore cannot be private. unbind() nulls
 * the same fields and drops the fragment reference, so it may be called once per binding.
 */
package com.valronex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

import me.panpf.sketch.SketchImageView;

public class MyCenterFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private MyCenterFragment target;

  /**
   * Must run on the UI thread with source as the fragment's root view; each lookup throws
   * IllegalStateException if the id is absent or the view has another type, so a layout that loses
   * one of these ids fails here rather than later with a null field.
   */
  @UiThread
  public MyCenterFragment_ViewBinding(MyCenterFragment target, View source) {
    this.target = target;

    // The quoted field name is only used to word the error message.
    target.status_bar_view = Utils.findRequiredViewAsType(source, R.id.status_bar_view, "field 'status_bar_view'", LinearLayout.class);
    target.userAvatarView = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatarView'", SketchImageView.class);
    target.userNicknameView = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNicknameView'", TextView.class);
    target.usernameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameView'", TextView.class);
    target.myOrderView = Utils.findRequiredViewAsType(source, R.id.my_order, "field 'myOrderView'", LinearLayout.class);
    target.myContract = Utils.findRequiredViewAsType(source, R.id.my_contract, "field 'myContract'", LinearLayout.class);
    target.myCouponView = Utils.findRequiredViewAsType(source, R.id.my_coupon, "field 'myCouponView'", LinearLayout.class);
    target.myExamView = Utils.findRequiredViewAsType(source, R.id.my_exam_item, "field 'myExamView'", LinearLayout.class);
    target.myNoteView = Utils.findRequiredViewAsType(source, R.id.my_note_item, "field 'myNoteView'", LinearLayout.class);
    target.myAnswerView = Utils.findRequiredViewAsType(source, R.id.my_answer_item, "field 'myAnswerView'", LinearLayout.class);
    target.studyRecordView = Utils.findRequiredViewAsType(source, R.id.study_record_item, "field 'studyRecordView'", LinearLayout.class);
    target.feedbackView = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedbackView'", LinearLayout.class);
    target.settingsView = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settingsView'", LinearLayout.class);
    target.debugLy = Utils.findRequiredViewAsType(source, R.id.debugLy, "field 'debugLy'", LinearLayout.class);
    target.my_answer = Utils.findRequiredViewAsType(source, R.id.my_answer, "field 'my_answer'", LinearLayout.class);
    target.UserInfoLayout = Utils.findRequiredViewAsType(source, R.id.UserInfoLayout, "field 'UserInfoLayout'", RelativeLayout.class);
    target.messageBtn = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageBtn'", ImageView.class);
    target.messageNumTopView = Utils.findRequiredViewAsType(source, R.id.message_num_top, "field 'messageNumTopView'", TextView.class);
  }

  /**
   * Subclasses that override this must call it so these fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyCenterFragment target = this.target;
    // A second call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared so this binding no longer holds the
    // fragment.
    this.target = null;

    // Nulling every bound field lets the old view hierarchy be released while the fragment object
    // itself stays alive.
    target.status_bar_view = null;
    target.userAvatarView = null;
    target.userNicknameView = null;
    target.usernameView = null;
    target.myOrderView = null;
    target.myContract = null;
    target.myCouponView = null;
    target.myExamView = null;
    target.myNoteView = null;
    target.myAnswerView = null;
    target.studyRecordView = null;
    target.feedbackView = null;
    target.settingsView = null;
    target.debugLy = null;
    target.my_answer = null;
    target.UserInfoLayout = null;
    target.messageBtn = null;
    target.messageNumTopView = null;
  }
}
