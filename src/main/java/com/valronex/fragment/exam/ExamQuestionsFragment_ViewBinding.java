/*
 * Binds the exam fragment's recycleView by id when constructed, failing if the view is missing or
 * has the wrong type. unbind clears that field and the stored target.
 */
package com.valronex.fragment.exam;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

public class ExamQuestionsFragment_ViewBinding implements Unbinder {
  private ExamQuestionsFragment target;

  @UiThread
  public ExamQuestionsFragment_ViewBinding(ExamQuestionsFragment target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamQuestionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind throw IllegalStateException.
    this.target = null;

    target.recycleView = null;
  }
}
