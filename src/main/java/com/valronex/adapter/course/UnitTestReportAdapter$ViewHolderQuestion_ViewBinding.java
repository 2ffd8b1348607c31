/*
 * Connects the report question row holder to its row view. It finds the expand button, arrow icon,
 * expandable container and nested RecyclerView by id, failing if any is absent or of another type.
 * unbind nulls those four fields and drops the holder, throwing if called again.
 */
package com.valronex.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.ExpandLayout;

public class UnitTestReportAdapter$ViewHolderQuestion_ViewBinding implements Unbinder {
  private UnitTestReportAdapter.ViewHolderQuestion target;

  @UiThread
  public UnitTestReportAdapter$ViewHolderQuestion_ViewBinding(
      UnitTestReportAdapter.ViewHolderQuestion target, View source) {
    this.target = target;

    target.expand_button = Utils.findRequiredViewAsType(source, R.id.expand_button, "field 'expand_button'", LinearLayout.class);
    target.expand_icon = Utils.findRequiredViewAsType(source, R.id.expand_icon, "field 'expand_icon'", ImageView.class);
    target.expand_layout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'expand_layout'", ExpandLayout.class);
    // This is the nested list that the outer adapter gives a fresh layout manager and check-point
    // adapter on every bind.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitTestReportAdapter.ViewHolderQuestion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expand_button = null;
    target.expand_icon = null;
    target.expand_layout = null;
    target.recycler_view = null;
  }
}
