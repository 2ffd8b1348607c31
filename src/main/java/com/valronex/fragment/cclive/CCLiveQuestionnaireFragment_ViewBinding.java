/*
 * Binds the questionnaire fragment's recycleView by id when constructed, failing if the view is
 * missing or has the wrong type. unbind clears that field and the stored target.
 */
package com.valronex.fragment.cclive;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

public class CCLiveQuestionnaireFragment_ViewBinding implements Unbinder {
  private CCLiveQuestionnaireFragment target;

  @UiThread
  public CCLiveQuestionnaireFragment_ViewBinding(CCLiveQuestionnaireFragment target,
      View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CCLiveQuestionnaireFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
