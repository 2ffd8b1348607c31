/*
 * Fills the three view fields of an options-list row holder from its row view, and later clears
 * them again. The constructor looks up each view by id and type. unbind sets the same fields to
 * null, so the holder must not touch them after unbinding.
 */
package com.valronex.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

public class UnitTestOptionsAdapter$OptionViewHolder_ViewBinding implements Unbinder {
  private UnitTestOptionsAdapter.OptionViewHolder target;

  @UiThread
  public UnitTestOptionsAdapter$OptionViewHolder_ViewBinding(UnitTestOptionsAdapter.OptionViewHolder target,
      View source) {
    this.target = target;

    target.idxView = Utils.findRequiredViewAsType(source, R.id.idx_view, "field 'idxView'", TextView.class);
    target.optionView = Utils.findRequiredViewAsType(source, R.id.option_view, "field 'optionView'", TextView.class);
    target.pictureView = Utils.findRequiredViewAsType(source, R.id.picture_view, "field 'pictureView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitTestOptionsAdapter.OptionViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idxView = null;
    target.optionView = null;
    target.pictureView = null;
  }
}
