/*
 * Connects the report overview row holder to its row view. The constructor finds ten views by id:
 * the expand button, arrow icon and expandable container, then seven text views for the knowledge
 * points covered and not mastered, accuracy, score, ranking, test count and duration. Each lookup
 * fails if the view is absent or of another type, so the overview layout must contain all ten.
 * unbind nulls every one of these fields and drops the holder reference, and a repeat call throws.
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

public class UnitTestReportAdapter$ViewHolderOverview_ViewBinding implements Unbinder {
  private UnitTestReportAdapter.ViewHolderOverview target;

  @UiThread
  public UnitTestReportAdapter$ViewHolderOverview_ViewBinding(
      UnitTestReportAdapter.ViewHolderOverview target, View source) {
    this.target = target;

    target.expand_button = Utils.findRequiredViewAsType(source, R.id.expand_button, "field 'expand_button'", LinearLayout.class);
    target.expand_icon = Utils.findRequiredViewAsType(source, R.id.expand_icon, "field 'expand_icon'", ImageView.class);
    // The container is the project's ExpandLayout. The holder's constructor uses it right after
    // binding to set its starting expanded state, so this lookup must succeed before that call.
    target.expand_layout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'expand_layout'", ExpandLayout.class);
    target.knowledge_points_view = Utils.findRequiredViewAsType(source, R.id.knowledge_points_view, "field 'knowledge_points_view'", TextView.class);
    target.un_master_knowledge_points_view = Utils.findRequiredViewAsType(source, R.id.un_master_knowledge_points_view, "field 'un_master_knowledge_points_view'", TextView.class);
    target.accuracy_view = Utils.findRequiredViewAsType(source, R.id.accuracy_view, "field 'accuracy_view'", TextView.class);
    target.score_view = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'score_view'", TextView.class);
    target.ranking_view = Utils.findRequiredViewAsType(source, R.id.ranking_view, "field 'ranking_view'", TextView.class);
    target.test_count_view = Utils.findRequiredViewAsType(source, R.id.test_count_view, "field 'test_count_view'", TextView.class);
    target.duration_view = Utils.findRequiredViewAsType(source, R.id.duration_view, "field 'duration_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitTestReportAdapter.ViewHolderOverview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expand_button = null;
    target.expand_icon = null;
    target.expand_layout = null;
    target.knowledge_points_view = null;
    target.un_master_knowledge_points_view = null;
    target.accuracy_view = null;
    target.score_view = null;
    target.ranking_view = null;
    target.test_count_view = null;
    target.duration_view = null;
  }
}
