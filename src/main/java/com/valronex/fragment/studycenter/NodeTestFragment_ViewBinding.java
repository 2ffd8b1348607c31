/*
 * Binds the RecyclerView found in a NodeTestFragment's inflated view to its recycleView field, and
 * clears that field on unbind.
 */
package com.valronex.fragment.studycenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

public class NodeTestFragment_ViewBinding implements Unbinder {
  private NodeTestFragment target;

  @UiThread
  public NodeTestFragment_ViewBinding(NodeTestFragment target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NodeTestFragment target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
