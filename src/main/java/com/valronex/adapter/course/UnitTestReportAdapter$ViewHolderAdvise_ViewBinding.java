/*
 * Connects the advice row holder to its row view. The constructor looks up the expand button,
 * arrow icon, expandable container and advice text by id and assigns them to the holder's fields,
 * throwing if any is absent or of another type. unbind reverses this by nulling the same four
 * fields and dropping its own reference to the holder.
 */
package com.valronex.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.ExpandLayout;

public class UnitTestReportAdapter$ViewHolderAdvise_ViewBinding implements Unbinder {
  private UnitTestReportAdapter.ViewHolderAdvise target;

  @UiThread
  public UnitTestReportAdapter$ViewHolderAdvise_ViewBinding(
      UnitTestReportAdapter.ViewHolderAdvise target, View source) {
    this.target = target;

    target.expand_button = Utils.findRequiredViewAsType(source, R.id.expand_button, "field 'expand_button'", LinearLayout.class);
    target.expand_icon = Utils.findRequiredViewAsType(source, R.id.expand_icon, "field 'expand_icon'", ImageView.class);
    target.expand_layout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'expand_layout'", ExpandLayout.class);
    target.advise_view = Utils.findRequiredViewAsType(source, R.id.advise_view, "field 'advise_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitTestReportAdapter.ViewHolderAdvise target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of a holder already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expand_button = null;
    target.expand_icon = null;
    target.expand_layout = null;
    target.advise_view = null;
  }
}
