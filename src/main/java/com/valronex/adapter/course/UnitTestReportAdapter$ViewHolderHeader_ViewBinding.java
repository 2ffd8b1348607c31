/*
 * Connects the report header row holder to its row view by looking up the nickname text, test time
 * text and avatar image by id, failing if one is absent or has another type. unbind nulls these
 * three fields and forgets the holder; a second call throws.
 */
package com.valronex.adapter.course;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

import me.panpf.sketch.SketchImageView;

public class UnitTestReportAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private UnitTestReportAdapter.ViewHolderHeader target;

  @UiThread
  public UnitTestReportAdapter$ViewHolderHeader_ViewBinding(
      UnitTestReportAdapter.ViewHolderHeader target, View source) {
    this.target = target;

    target.nickname_view = Utils.findRequiredViewAsType(source, R.id.nickname_view, "field 'nickname_view'", TextView.class);
    target.test_time_view = Utils.findRequiredViewAsType(source, R.id.test_time_view, "field 'test_time_view'", TextView.class);
    // The avatar is requested as SketchImageView, so the layout's view with this id must be of
    // that type.
    target.avatar_view = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatar_view'", SketchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitTestReportAdapter.ViewHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickname_view = null;
    target.test_time_view = null;
    target.avatar_view = null;
  }
}
