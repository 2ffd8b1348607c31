/*
 * Attaches the twenty views of the post-detail row to the fields of a ViewHolderDetail and
 * releases them again. The constructor looks up each id under source and casts the view to the
 * field's type. A missing id or a view of another class throws at that point, so the detail layout
 * must contain all of them. Some fields take a different name than their id, such as
 * publish_user_avatar into userAvatar and praiseBtn into detailPraiseBtn. unbind() nulls the
 * stored target before clearing the fields, so it works once and throws IllegalStateException on
 * any later call.
 */
package com.valronex.adapter.tiezi;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.EmptyViewCommon;
import com.valronex.view.RoundImageView;

public class TieziDetialAdapter$ViewHolderDetail_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null means the bindings are already gone.
   */
  private TieziDetialAdapter.ViewHolderDetail target;

  @UiThread
  public TieziDetialAdapter$ViewHolderDetail_ViewBinding(TieziDetialAdapter.ViewHolderDetail target,
      View source) {
    this.target = target;

    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.publish_user_avatar, "field 'userAvatar'", RoundImageView.class);
    target.publish_userName = Utils.findRequiredViewAsType(source, R.id.publish_userName, "field 'publish_userName'", TextView.class);
    target.publish_time = Utils.findRequiredViewAsType(source, R.id.publish_time, "field 'publish_time'", TextView.class);
    target.publish_title = Utils.findRequiredViewAsType(source, R.id.publish_title, "field 'publish_title'", TextView.class);
    target.publish_level = Utils.findRequiredViewAsType(source, R.id.publish_level, "field 'publish_level'", TextView.class);
    target.attentionBtn = Utils.findRequiredViewAsType(source, R.id.attentionBtn, "field 'attentionBtn'", TextView.class);
    target.describeView = Utils.findRequiredViewAsType(source, R.id.describeView, "field 'describeView'", TextView.class);
    target.remindPersion = Utils.findRequiredViewAsType(source, R.id.remindPersion, "field 'remindPersion'", TextView.class);
    target.gridLayoutParent = Utils.findRequiredViewAsType(source, R.id.gridLayoutParent, "field 'gridLayoutParent'", LinearLayout.class);
    // Field name and id differ here: R.id.praiseBtn feeds detailPraiseBtn, which the adapter uses
    // as the post's praise button.
    target.detailPraiseBtn = Utils.findRequiredViewAsType(source, R.id.praiseBtn, "field 'detailPraiseBtn'", ImageView.class);
    target.prise_count = Utils.findRequiredViewAsType(source, R.id.prise_count, "field 'prise_count'", TextView.class);
    target.hlistAvatarParent = Utils.findRequiredViewAsType(source, R.id.hlistAvatarParent, "field 'hlistAvatarParent'", LinearLayout.class);
    target.morePraiseView = Utils.findRequiredViewAsType(source, R.id.morePraiseView, "field 'morePraiseView'", ImageView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.commentCount, "field 'commentCount'", TextView.class);
    target.commentBtn = Utils.findRequiredViewAsType(source, R.id.commentBtn, "field 'commentBtn'", LinearLayout.class);
    target.lookNum = Utils.findRequiredViewAsType(source, R.id.lookNum, "field 'lookNum'", TextView.class);
    target.reportBtn = Utils.findRequiredViewAsType(source, R.id.reportBtn, "field 'reportBtn'", ImageView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
    // EmptyViewCommon is type-checked like the standard widgets, so the layout must use that class
    // for empty_comment_view.
    target.empty_comment_view = Utils.findRequiredViewAsType(source, R.id.empty_comment_view, "field 'empty_comment_view'", EmptyViewCommon.class);
    target.empty_comment_view_layout = Utils.findRequiredViewAsType(source, R.id.empty_comment_view_layout, "field 'empty_comment_view_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TieziDetialAdapter.ViewHolderDetail target = this.target;
    // Because this.target is cleared before the fields, a repeated call throws instead of clearing
    // the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatar = null;
    target.publish_userName = null;
    target.publish_time = null;
    target.publish_title = null;
    target.publish_level = null;
    target.attentionBtn = null;
    target.describeView = null;
    target.remindPersion = null;
    target.gridLayoutParent = null;
    target.detailPraiseBtn = null;
    target.prise_count = null;
    target.hlistAvatarParent = null;
    target.morePraiseView = null;
    target.commentCount = null;
    target.commentBtn = null;
    target.lookNum = null;
    target.reportBtn = null;
    target.position = null;
    target.empty_comment_view = null;
    target.empty_comment_view_layout = null;
  }
}
