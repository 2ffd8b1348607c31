/*
 * Binds the comment screen's header title, rating bar, yes and no radio buttons, text input,
 * word-count label and submit button onto CommentAskActivity's fields. The submit button also gets
 * a click listener that calls onViewClicked(). unbind() clears the fields and the listener again.
 */
package com.valronex.activity.mycenter;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;

public class CommentAskActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind() runs. Once this is null, the bindings are treated as
   * cleared.
   */
  private CommentAskActivity target;

  /**
   * Holds the submit button as a plain View so that unbind() can detach its listener after
   * target.submitBtn has been nulled.
   */
  private View viewSubmitBtn;

  @UiThread
  public CommentAskActivity_ViewBinding(CommentAskActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentAskActivity_ViewBinding(final CommentAskActivity target, View source) {
    this.target = target;

    View view;
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    // The view is fetched once and used both for the typed field and for the click listener.
    // Lookup fails with an exception if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", TextView.class);
    viewSubmitBtn = view;
    // The debouncing listener drops rapid repeat taps, so the submit action is not fired twice by
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.yesBtn = Utils.findRequiredViewAsType(source, R.id.yesBtn, "field 'yesBtn'", RadioButton.class);
    target.noBtn = Utils.findRequiredViewAsType(source, R.id.noBtn, "field 'noBtn'", RadioButton.class);
    target.inputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'inputContent'", EditText.class);
    target.wordCount = Utils.findRequiredViewAsType(source, R.id.word_count, "field 'wordCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAskActivity target = this.target;
    // A second unbind() fails fast here instead of dereferencing views that have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.submitBtn = null;
    target.ratingBar = null;
    target.yesBtn = null;
    target.noBtn = null;
    target.inputContent = null;
    target.wordCount = null;

    // Detaching the listener drops the last reference from the view back to the activity.
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
