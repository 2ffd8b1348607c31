/*
 * Wires a question row holder to six views: a divider line, the outer layout, an avatar image, and
 * the nickname, time and question texts. The constructor resolves them from the row's view and
 * keeps the holder. unbind clears all six fields and drops the holder, so a second unbind throws.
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

import me.panpf.sketch.SketchImageView;

public class LiveAskAdapter$QuestionViewHolder_ViewBinding implements Unbinder {
  private LiveAskAdapter.QuestionViewHolder target;

  @UiThread
  public LiveAskAdapter$QuestionViewHolder_ViewBinding(LiveAskAdapter.QuestionViewHolder target,
      View source) {
    this.target = target;

    // question_line is fetched as a plain View with no type check, since the adapter only toggles
    // its visibility.
    target.question_line = Utils.findRequiredView(source, R.id.question_line, "field 'question_line'");
    target.item_layout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'item_layout'", LinearLayout.class);
    target.avatar_view = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatar_view'", SketchImageView.class);
    target.nickname_view = Utils.findRequiredViewAsType(source, R.id.nickname_view, "field 'nickname_view'", TextView.class);
    target.time_view = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'time_view'", TextView.class);
    // As with the other fields, a missing id or a view of the wrong class fails here instead of
    // leaving the field null.
    target.question_view = Utils.findRequiredViewAsType(source, R.id.question_view, "field 'question_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAskAdapter.QuestionViewHolder target = this.target;
    // A null target marks a binding that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.question_line = null;
    target.item_layout = null;
    target.avatar_view = null;
    target.nickname_view = null;
    target.time_view = null;
    target.question_view = null;
  }
}
