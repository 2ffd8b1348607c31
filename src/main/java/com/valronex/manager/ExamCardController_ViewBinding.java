/*
 * Binds the nine views of ExamCardController by id into its package-visible fields when
 * ButterKnife.bind runs, and clears them again in unbind.
 */
package com.valronex.manager;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

public class ExamCardController_ViewBinding implements Unbinder {
  private ExamCardController target;

  @UiThread
  public ExamCardController_ViewBinding(ExamCardController target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type, so the
    // layout must contain all nine ids even in modes where some of them stay hidden.
    target.rightCountTv = Utils.findRequiredViewAsType(source, R.id.rightCountTv, "field 'rightCountTv'", TextView.class);
    target.totalCountTv = Utils.findRequiredViewAsType(source, R.id.totalCountTv, "field 'totalCountTv'", TextView.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.scoreTv, "field 'scoreTv'", TextView.class);
    target.scoreLayout = Utils.findRequiredViewAsType(source, R.id.scoreLayout, "field 'scoreLayout'", LinearLayout.class);
    target.noAnswerTv = Utils.findRequiredViewAsType(source, R.id.noAnswerTv, "field 'noAnswerTv'", TextView.class);
    target.answerWrongTv = Utils.findRequiredViewAsType(source, R.id.answerWrongTv, "field 'answerWrongTv'", TextView.class);
    target.answerRightTv = Utils.findRequiredViewAsType(source, R.id.answerRightTv, "field 'answerRightTv'", TextView.class);
    target.commitBtn = Utils.findRequiredViewAsType(source, R.id.commitBtn, "field 'commitBtn'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.mGridView, "field 'mGridView'", GridView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ExamCardController target = this.target;
    // unbind works once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes the guard above catch any repeat call; no listeners were
    // set, so only fields need resetting.
    this.target = null;

    target.rightCountTv = null;
    target.totalCountTv = null;
    target.scoreTv = null;
    target.scoreLayout = null;
    target.noAnswerTv = null;
    target.answerWrongTv = null;
    target.answerRightTv = null;
    target.commitBtn = null;
    target.mGridView = null;
  }
}
