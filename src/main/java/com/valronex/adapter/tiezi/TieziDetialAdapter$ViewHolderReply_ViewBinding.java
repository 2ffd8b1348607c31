/*
 * Binds the single commentContent text view of a reply row into a ViewHolderReply and nulls it on
 * unbind(); the lookup throws if the id is missing or is not a TextView, and a second unbind()
 * throws IllegalStateException.
 */
package com.valronex.adapter.tiezi;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

public class TieziDetialAdapter$ViewHolderReply_ViewBinding implements Unbinder {
  private TieziDetialAdapter.ViewHolderReply target;

  @UiThread
  public TieziDetialAdapter$ViewHolderReply_ViewBinding(TieziDetialAdapter.ViewHolderReply target,
      View source) {
    this.target = target;

    target.commentContent = Utils.findRequiredViewAsType(source, R.id.commentContent, "field 'commentContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TieziDetialAdapter.ViewHolderReply target = this.target;
    // Target is cleared first, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentContent = null;
  }
}
