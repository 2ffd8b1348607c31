/*
 * Connects the seven view fields of ContractListItemAdapter.ViewHolder to the views inside one
 * inflated contract row, and clears them on unbind. The constructor does every lookup up front.
 * ButterKnife's required lookup throws if an id is missing or the view has another type, and the
 * quoted field name appears in that message. unbind works once: it drops the holder reference
 * first, so a second call finds null and throws.
 */
package com.valronex.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;

public class ContractListItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ContractListItemAdapter.ViewHolder target;

    /**
     * Must run on the UI thread; source is the row root whose descendants are searched by id.
     */
    @UiThread
    public ContractListItemAdapter$ViewHolder_ViewBinding(ContractListItemAdapter.ViewHolder target, View source) {
        this.target = target;

        target.contract_no_view = Utils.findRequiredViewAsType(source, R.id.contract_no_view, "field 'contract_no_view'", TextView.class);
        target.course_name_view = Utils.findRequiredViewAsType(source, R.id.course_name_view, "field 'course_name_view'", TextView.class);
        target.status_view = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'status_view'", TextView.class);
        target.amount_view = Utils.findRequiredViewAsType(source, R.id.amount_view, "field 'amount_view'", TextView.class);
        target.effective_date_view = Utils.findRequiredViewAsType(source, R.id.effective_date_view, "field 'effective_date_view'", TextView.class);
        target.do_signed_view = Utils.findRequiredViewAsType(source, R.id.do_signed_view, "field 'do_signed_view'", Button.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContractListItemAdapter.ViewHolder target = this.target;
        // The null check catches a repeated unbind, since target is cleared on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the holder from keeping the row's views reachable after
        // unbinding.
        target.contract_no_view = null;
        target.course_name_view = null;
        target.status_view = null;
        target.amount_view = null;
        target.effective_date_view = null;
        target.do_signed_view = null;
        target.layout = null;
    }
}
