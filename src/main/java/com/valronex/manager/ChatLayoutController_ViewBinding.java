/*
 * Wires a ChatLayoutController to its inflated layout: each required view under source is found by
 * id, cast and stored in the controller's package-visible fields, and five clickable views are
 * hooked to controller methods through debouncing listeners. Those clickable views are also kept
 * here so unbind can detach their listeners before nulling everything. unbind may run only once.
 */
package com.valronex.manager;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.ccvedio.rtc.RTCStateControlLayout;

public class ChatLayoutController_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the guard in unbind relies on this to detect a repeat call.
   */
  private ChatLayoutController target;

  private View pushChatPlusView;

  private View pushChatEmojiView;

  private View pushChatSendView;

  /**
   * audioRtcLy and videoRtcLy have no controller field, so these references are the only way
   * unbind can reach them to drop their click handlers.
   */
  private View audioRtcLyView;

  private View videoRtcLyView;

  @UiThread
  public ChatLayoutController_ViewBinding(final ChatLayoutController target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is of another
    // class, and names the field from the description string, so the layout must hold every one of
    // these ids.
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.chat_container, "field 'mChatList'", RecyclerView.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_push_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.id_push_chat_input, "field 'mInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_push_chat_plus, "field 'id_push_chat_plus' and method 'expandMore'");
    target.id_push_chat_plus = Utils.castView(view, R.id.id_push_chat_plus, "field 'id_push_chat_plus'", ImageView.class);
    pushChatPlusView = view;
    // DebouncingOnClickListener ignores clicks that land before the main thread re-enables
    // clicking after the previous one, so a fast double tap calls expandMore once; the handler
    // uses the final constructor parameter, not this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.expandMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_push_chat_emoji, "field 'mEmoji' and method 'emoji'");
    target.mEmoji = Utils.castView(view, R.id.id_push_chat_emoji, "field 'mEmoji'", ImageView.class);
    pushChatEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.emoji();
      }
    });
    target.mEmojiGrid = Utils.findRequiredViewAsType(source, R.id.id_push_emoji_grid, "field 'mEmojiGrid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.id_push_chat_send, "field 'id_push_chat_send' and method 'sendMsg'");
    target.id_push_chat_send = Utils.castView(view, R.id.id_push_chat_send, "field 'id_push_chat_send'", TextView.class);
    pushChatSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.sendMsg();
      }
    });
    target.moreLy = Utils.findRequiredViewAsType(source, R.id.moreLy, "field 'moreLy'", LinearLayout.class);
    target.audioRtcStatus = Utils.findRequiredViewAsType(source, R.id.audio_rtc_tv, "field 'audioRtcStatus'", TextView.class);
    target.videoRtcStatus = Utils.findRequiredViewAsType(source, R.id.video_rtc_tv, "field 'videoRtcStatus'", TextView.class);
    target.mRTCStateControlLayout = Utils.findRequiredViewAsType(source, R.id.mRTCStateControlLayout, "field 'mRTCStateControlLayout'", RTCStateControlLayout.class);
    target.announcementLy = Utils.findRequiredViewAsType(source, R.id.announcementLy, "field 'announcementLy'", LinearLayout.class);
    target.announcementTv = Utils.findRequiredViewAsType(source, R.id.announcementTv, "field 'announcementTv'", TextView.class);
    // Only a click handler is bound here, so the view is never cast and the description names just
    // the method.
    view = Utils.findRequiredView(source, R.id.audioRtcLy, "method 'clickAudioRtcLy'");
    audioRtcLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.clickAudioRtcLy();
      }
    });
    view = Utils.findRequiredView(source, R.id.videoRtcLy, "method 'clickVideoRtcLy'");
    videoRtcLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.clickVideoRtcLy();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ChatLayoutController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before anything else so that a repeat call hits the guard above.
    this.target = null;

    target.mChatList = null;
    target.mChatLayout = null;
    target.mInput = null;
    target.id_push_chat_plus = null;
    target.mEmoji = null;
    target.mEmojiGrid = null;
    target.id_push_chat_send = null;
    target.moreLy = null;
    target.audioRtcStatus = null;
    target.videoRtcStatus = null;
    target.mRTCStateControlLayout = null;
    target.announcementLy = null;
    target.announcementTv = null;

    // Listeners are removed before the references go, because the anonymous handlers hold the
    // controller directly and would otherwise still call into it after unbind.
    pushChatPlusView.setOnClickListener(null);
    pushChatPlusView = null;
    pushChatEmojiView.setOnClickListener(null);
    pushChatEmojiView = null;
    pushChatSendView.setOnClickListener(null);
    pushChatSendView = null;
    audioRtcLyView.setOnClickListener(null);
    audioRtcLyView = null;
    videoRtcLyView.setOnClickListener(null);
    videoRtcLyView = null;
  }
}
