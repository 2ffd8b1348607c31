/*
 * Binds CommentTieziActivity's views from a root view and routes clicks on its publish button to
 * the activity. The constructor finds the publish button, the content EditText and the
 * character-count TextView, assigns them to the activity's fields, and attaches a debouncing click
 * listener that calls onViewClicked. The one-argument form uses the window's decor view as root,
 * so the layout must already be set. unbind clears every field and the listener, and a second call
 * throws.
 */
package com.valronex.activity.tiezi;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

/**
 * Package com.valronex.activity.tiezi
 * 文件描述  评论帖子界面相关的view绑定，控件注入
 */
public class CommentTieziActivity_ViewBinding implements Unbinder {
  private CommentTieziActivity target;

  private View publishBtnView;

  @UiThread
  public CommentTieziActivity_ViewBinding(CommentTieziActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentTieziActivity_ViewBinding(final CommentTieziActivity target, View source) {
    this.target = target;

    View view;
    //帖子发布按钮
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'publishBtn' and method 'onViewClicked'");
    target.publishBtn = Utils.castView(view, R.id.edit_btn, "field 'publishBtn'", TextView.class);
    // Kept so that unbind can still detach the click listener after the activity's field has been
    // cleared.
    publishBtnView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onViewClicked(v);
      }
    });
    target.tiezi_content = Utils.findRequiredViewAsType(source, R.id.tiezi_content, "field 'tiezi_content'", EditText.class);
    target.text_count = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'text_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentTieziActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publishBtn = null;
    target.tiezi_content = null;
    target.text_count = null;

    publishBtnView.setOnClickListener(null);
    publishBtnView = null;
  }
}
