/*
 * Binds the views of TieziDetailActivity from a root view into its fields and routes clicks on
 * three views to the activity's onViewClicked through debouncing listeners. The constructor looks
 * up each view by id; a missing view or one of the wrong type fails the lookup. It also keeps the
 * three clickable views in its own fields so that unbind can detach their listeners. unbind nulls
 * every bound field and listener, and a second call throws.
 */
package com.valronex.activity.tiezi;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.BRRecyclerView;

public class TieziDetailActivity_ViewBinding implements Unbinder {
  private TieziDetailActivity target;

  private View viewLayoutComment;

  private View viewLayoutCollect;

  private View viewBtnPrise;

  @UiThread
  public TieziDetailActivity_ViewBinding(TieziDetailActivity target) {
    // Uses the window's decor view as the root, so id lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TieziDetailActivity_ViewBinding(final TieziDetailActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs a click listener as well as, or instead of,
    // a typed field.
    View view;
    target.iconPrise = Utils.findRequiredViewAsType(source, R.id.icon_prise, "field 'iconPrise'", CheckBox.class);
    target.layoutPrise = Utils.findRequiredViewAsType(source, R.id.layout_prise, "field 'layoutPrise'", LinearLayout.class);
    target.iconComment = Utils.findRequiredViewAsType(source, R.id.icon_comment, "field 'iconComment'", CheckBox.class);
    // Finds the view once without a type and then casts it, so the same instance is stored in the
    // field, kept here and given the listener.
    view = Utils.findRequiredView(source, R.id.layout_comment, "field 'layoutComment' and method 'onViewClicked'");
    target.layoutComment = Utils.castView(view, R.id.layout_comment, "field 'layoutComment'", LinearLayout.class);
    // Kept here because target.layoutComment is nulled in unbind before the listener is removed.
    viewLayoutComment = view;
    // The debouncing listener drops rapid repeat clicks before forwarding one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so the activity's single onViewClicked can tell the three
        // sources apart by id.
        target.onViewClicked(p0);
      }
    });
    target.iconCollect = Utils.findRequiredViewAsType(source, R.id.icon_collect, "field 'iconCollect'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.layout_collect, "field 'layoutCollect' and method 'onViewClicked'");
    target.layoutCollect = Utils.castView(view, R.id.layout_collect, "field 'layoutCollect'", LinearLayout.class);
    viewLayoutCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.bottomLine = Utils.findRequiredViewAsType(source, R.id.bottom_line, "field 'bottomLine'", TextView.class);
    target.mBRRecyclerView = Utils.findRequiredViewAsType(source, R.id.mBRRecyclerView, "field 'mBRRecyclerView'", BRRecyclerView.class);
    // btn_prise only has a click handler and no field on the target, so it is found but never
    // cast.
    view = Utils.findRequiredView(source, R.id.btn_prise, "method 'onViewClicked'");
    viewBtnPrise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TieziDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit null on the saved listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails the check above.
    this.target = null;

    target.iconPrise = null;
    target.layoutPrise = null;
    target.iconComment = null;
    target.layoutComment = null;
    target.iconCollect = null;
    target.layoutCollect = null;
    target.bottomLayout = null;
    target.bottomLine = null;
    target.mBRRecyclerView = null;

    // Removing the listeners stops these views from keeping a reference to the activity after
    // unbind.
    viewLayoutComment.setOnClickListener(null);
    viewLayoutComment = null;
    viewLayoutCollect.setOnClickListener(null);
    viewLayoutCollect = null;
    viewBtnPrise.setOnClickListener(null);
    viewBtnPrise = null;
  }
}
