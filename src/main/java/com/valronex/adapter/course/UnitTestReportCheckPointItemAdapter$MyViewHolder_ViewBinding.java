/*
 * Wires a UnitTestReportCheckPointItemAdapter.MyViewHolder to its question row layout. The
 * constructor finds the question type label, the rich-text title, the nested options list, the
 * answer text and the solution button by id, and stores them in the holder. unbind sets all five
 * back to null. The holder's own constructor relies on these fields being filled, since it
 * attaches a click listener to parse_btn right after binding.
 */
package com.valronex.adapter.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.RichTextView;

public class UnitTestReportCheckPointItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
   private UnitTestReportCheckPointItemAdapter.MyViewHolder target;

   @UiThread
   public UnitTestReportCheckPointItemAdapter$MyViewHolder_ViewBinding(UnitTestReportCheckPointItemAdapter.MyViewHolder target, View view) {
      this.target = target;
      target.question_type_view = Utils.findRequiredViewAsType(view, R.id.question_type_view, "field 'question_type_view'", TextView.class);
      // The title must be a RichTextView in the layout, since any other view type under this id
      // makes the lookup throw.
      target.question_title_view = Utils.findRequiredViewAsType(view, R.id.question_title_view, "field 'question_title_view'", RichTextView.class);
      target.recycler_view = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
      target.parse_result_view = Utils.findRequiredViewAsType(view, R.id.parse_result_view, "field 'parse_result_view'", TextView.class);
      target.parse_btn = Utils.findRequiredViewAsType(view, R.id.parse_btn, "field 'parse_btn'", LinearLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      UnitTestReportCheckPointItemAdapter.MyViewHolder target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.question_type_view = null;
         target.question_title_view = null;
         target.recycler_view = null;
         target.parse_result_view = null;
         target.parse_btn = null;
      }
   }
}
