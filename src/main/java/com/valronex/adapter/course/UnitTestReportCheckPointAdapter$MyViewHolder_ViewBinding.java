/*
 * Wires a UnitTestReportCheckPointAdapter.MyViewHolder to its row layout. The constructor looks up
 * the checkpoint text view and the nested RecyclerView by id and stores them in the holder's
 * fields. unbind clears them again, and a second unbind fails.
 */
package com.valronex.adapter.course;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

public class UnitTestReportCheckPointAdapter$MyViewHolder_ViewBinding implements Unbinder {
   private UnitTestReportCheckPointAdapter.MyViewHolder target;

   @UiThread
   public UnitTestReportCheckPointAdapter$MyViewHolder_ViewBinding(UnitTestReportCheckPointAdapter.MyViewHolder target, View view) {
      this.target = target;
      // Each lookup throws if the id is missing from the row view or belongs to a view of another
      // type, and it names the field in the message.
      target.checkpoint_view = Utils.findRequiredViewAsType(view, R.id.checkpoint_view, "field 'checkpoint_view'", TextView.class);
      target.recycler_view = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      UnitTestReportCheckPointAdapter.MyViewHolder target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.checkpoint_view = null;
         target.recycler_view = null;
      }
   }
}
