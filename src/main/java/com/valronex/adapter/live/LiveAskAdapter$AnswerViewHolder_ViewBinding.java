/*
 * Connects an answer row holder to four views of its row: the outer layout and the nickname, time
 * and answer texts. The constructor looks each one up by id and casts it to its declared type.
 * unbind sets the same fields to null, so the holder no longer points at the row's views, and it
 * can run only once for each binding.
 */
package com.valronex.adapter.live;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

public class LiveAskAdapter$AnswerViewHolder_ViewBinding implements Unbinder {
  private LiveAskAdapter.AnswerViewHolder target;

  @UiThread
  public LiveAskAdapter$AnswerViewHolder_ViewBinding(LiveAskAdapter.AnswerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has a different type.
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
    target.nickname_view = Utils.findRequiredViewAsType(source, R.id.nickname_view, "field 'nickname_view'", TextView.class);
    target.time_view = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'time_view'", TextView.class);
    target.answer_view = Utils.findRequiredViewAsType(source, R.id.answer_view, "field 'answer_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAskAdapter.AnswerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_layout = null;
    target.nickname_view = null;
    target.time_view = null;
    target.answer_view = null;
  }
}
