/*
 * Binds the single view answer_head_view of an answer-head row holder from the row's view, and
 * keeps the holder so that unbind can clear that field later.
 */
package com.valronex.adapter.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

public class LiveAskAdapter$AnswerHeadViewHolder_ViewBinding implements Unbinder {
  private LiveAskAdapter.AnswerHeadViewHolder target;

  @UiThread
  public LiveAskAdapter$AnswerHeadViewHolder_ViewBinding(LiveAskAdapter.AnswerHeadViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the row has no view with this id, and the message names the field.
    target.answer_head_view = Utils.findRequiredView(source, R.id.answer_head_view, "field 'answer_head_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAskAdapter.AnswerHeadViewHolder target = this.target;
    // Unbinding twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answer_head_view = null;
  }
}
