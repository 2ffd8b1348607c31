/*
 * Binds and releases the one divider view of an answer-bottom row holder: the constructor finds
 * answer_bottom_view in the row and stores it on the holder, and unbind sets that field back to
 * null.
 */
package com.valronex.adapter.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

public class LiveAskAdapter$AnswerBottomViewHolder_ViewBinding implements Unbinder {
  private LiveAskAdapter.AnswerBottomViewHolder target;

  @UiThread
  public LiveAskAdapter$AnswerBottomViewHolder_ViewBinding(LiveAskAdapter.AnswerBottomViewHolder target,
      View source) {
    this.target = target;

    target.answer_bottom_view = Utils.findRequiredView(source, R.id.answer_bottom_view, "field 'answer_bottom_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAskAdapter.AnswerBottomViewHolder target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answer_bottom_view = null;
  }
}
