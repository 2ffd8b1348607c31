/*
 * Attaches the thirteen views of a live plan row to a LivePlanViewHolder and later detaches them.
 * The constructor finds each view by id, checks its type and stores it in a holder field. unbind
 * sets each of those fields back to null and releases the holder. A binding can be released only
 * once: the first unbind clears the holder reference, so a second call throws.
 */
package com.valronex.adapter.live;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

import me.panpf.sketch.SketchImageView;

public class LivePlanListAdapter$LivePlanViewHolder_ViewBinding implements Unbinder {
  private LivePlanListAdapter.LivePlanViewHolder target;

  @UiThread
  public LivePlanListAdapter$LivePlanViewHolder_ViewBinding(
      LivePlanListAdapter.LivePlanViewHolder target, View source) {
    this.target = target;

    // Field and id names differ in places, for example blockView comes from block_view and
    // itemLayout from item. The message names the field, so a failed lookup points to the holder
    // member.
    target.blockView = Utils.findRequiredViewAsType(source, R.id.block_view, "field 'blockView'", TextView.class);
    target.titleDate = Utils.findRequiredViewAsType(source, R.id.titleDate, "field 'titleDate'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.iconLiving = Utils.findRequiredViewAsType(source, R.id.icon_living, "field 'iconLiving'", SketchImageView.class);
    target.livingIcon = Utils.findRequiredViewAsType(source, R.id.livingIcon, "field 'livingIcon'", LinearLayout.class);
    target.mStudyBtn = Utils.findRequiredViewAsType(source, R.id.mStudy_btn, "field 'mStudyBtn'", TextView.class);
    target.describeView = Utils.findRequiredViewAsType(source, R.id.describeView, "field 'describeView'", TextView.class);
    target.firstTag = Utils.findRequiredViewAsType(source, R.id.first_tag, "field 'firstTag'", TextView.class);
    target.recommendTag = Utils.findRequiredViewAsType(source, R.id.recommendTag, "field 'recommendTag'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacherName'", TextView.class);
    target.liveDate = Utils.findRequiredViewAsType(source, R.id.liveDate, "field 'liveDate'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item, "field 'itemLayout'", LinearLayout.class);
    target.livingState = Utils.findRequiredViewAsType(source, R.id.livingState, "field 'livingState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlanListAdapter.LivePlanViewHolder target = this.target;
    // A null target shows that this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blockView = null;
    target.titleDate = null;
    target.title = null;
    target.iconLiving = null;
    target.livingIcon = null;
    target.mStudyBtn = null;
    target.describeView = null;
    target.firstTag = null;
    target.recommendTag = null;
    target.teacherName = null;
    target.liveDate = null;
    target.itemLayout = null;
    target.livingState = null;
  }
}
