/*
 * Binds the twelve view fields of a ViewHolderComment to views found by id inside the comment
 * row's root view, and unbinds them by nulling every field. The constructor runs on the UI thread
 * with the inflated row. Each lookup throws if its id is missing or the view has the wrong type,
 * so a layout lacking any of these ids fails at bind time rather than later. unbind() works once:
 * it clears the stored target first, so a second call throws IllegalStateException.
 */
package com.valronex.adapter.tiezi;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.RoundImageView;

public class TieziDetialAdapter$ViewHolderComment_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled by the constructor; null once unbind() has run, which is how a
   * repeated unbind is detected.
   */
  private TieziDetialAdapter.ViewHolderComment target;

  @UiThread
  public TieziDetialAdapter$ViewHolderComment_ViewBinding(TieziDetialAdapter.ViewHolderComment target,
      View source) {
    this.target = target;

    target.commentUserAvatar = Utils.findRequiredViewAsType(source, R.id.comment_user_avatar, "field 'commentUserAvatar'", RoundImageView.class);
    target.comment_userName = Utils.findRequiredViewAsType(source, R.id.comment_userName, "field 'comment_userName'", TextView.class);
    target.comment_time = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'comment_time'", TextView.class);
    target.icon_complaint = Utils.findRequiredViewAsType(source, R.id.icon_complaint, "field 'icon_complaint'", ImageView.class);
    target.layout_comment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layout_comment'", LinearLayout.class);
    target.icon_comment = Utils.findRequiredViewAsType(source, R.id.icon_comment, "field 'icon_comment'", CheckBox.class);
    target.commentPriseCount = Utils.findRequiredViewAsType(source, R.id.commentPriseCount, "field 'commentPriseCount'", TextView.class);
    target.layout_prise = Utils.findRequiredViewAsType(source, R.id.layout_prise, "field 'layout_prise'", LinearLayout.class);
    target.icon_prise = Utils.findRequiredViewAsType(source, R.id.icon_prise, "field 'icon_prise'", CheckBox.class);
    target.commentReplycount = Utils.findRequiredViewAsType(source, R.id.commentReplycount, "field 'commentReplycount'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.commentContent, "field 'commentContent'", TextView.class);
    // short_line is bound as a plain View with no type check; the adapter only changes its
    // visibility.
    target.shortLineView = Utils.findRequiredView(source, R.id.short_line, "field 'shortLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TieziDetialAdapter.ViewHolderComment target = this.target;
    // Reading the field into a local and clearing it before nulling the views makes a second
    // unbind fail here instead of touching an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentUserAvatar = null;
    target.comment_userName = null;
    target.comment_time = null;
    target.icon_complaint = null;
    target.layout_comment = null;
    target.icon_comment = null;
    target.commentPriseCount = null;
    target.layout_prise = null;
    target.icon_prise = null;
    target.commentReplycount = null;
    target.commentContent = null;
    target.shortLineView = null;
  }
}
