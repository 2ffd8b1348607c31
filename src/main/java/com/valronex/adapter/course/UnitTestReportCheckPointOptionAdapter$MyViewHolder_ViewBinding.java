/*
 * Wires a UnitTestReportCheckPointOptionAdapter.MyViewHolder to its option row. The constructor
 * finds the letter label, option text and picture view by id and stores them in the holder's
 * fields. unbind clears all three, and throws if called a second time.
 */
package com.valronex.adapter.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

public class UnitTestReportCheckPointOptionAdapter$MyViewHolder_ViewBinding implements Unbinder {
   private UnitTestReportCheckPointOptionAdapter.MyViewHolder target;

   @UiThread
   public UnitTestReportCheckPointOptionAdapter$MyViewHolder_ViewBinding(UnitTestReportCheckPointOptionAdapter.MyViewHolder target, View view) {
      this.target = target;
      target.idxView = Utils.findRequiredViewAsType(view, R.id.idx_view, "field 'idxView'", TextView.class);
      target.optionView = Utils.findRequiredViewAsType(view, R.id.option_view, "field 'optionView'", TextView.class);
      // Lookups throw when an id is absent or its view has another type, so the option row layout
      // must contain all three.
      target.pictureView = Utils.findRequiredViewAsType(view, R.id.picture_view, "field 'pictureView'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      UnitTestReportCheckPointOptionAdapter.MyViewHolder target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.idxView = null;
         target.optionView = null;
         target.pictureView = null;
      }
   }
}
