/*
 * Fills Studycenter_Live_Plan_Fragment's mBRRecyclerView from its inflated view and nulls it on
 * unbind. The lookup throws at construction if the id is missing or the view is not a
 * BRRecyclerView. A second unbind() throws IllegalStateException because target is already null.
 */
package com.valronex.fragment.studycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.BRRecyclerView;

public class Studycenter_Live_Plan_Fragment_ViewBinding implements Unbinder {
    private Studycenter_Live_Plan_Fragment target;

    @UiThread
    public Studycenter_Live_Plan_Fragment_ViewBinding(Studycenter_Live_Plan_Fragment target, View source) {
        this.target = target;

        target.mBRRecyclerView = Utils.findRequiredViewAsType(source, R.id.mBRRecyclerView, "field 'mBRRecyclerView'", BRRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Studycenter_Live_Plan_Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBRRecyclerView = null;
    }
}
