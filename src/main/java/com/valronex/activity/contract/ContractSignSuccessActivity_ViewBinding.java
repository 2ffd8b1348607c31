/*
 * Connects ContractSignSuccessActivity's two buttons to its onViewClicked through ButterKnife. No
 * view fields are set on the activity, so unbind only releases the target and removes both
 * listeners.
 */
package com.valronex.activity.contract;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;

public class ContractSignSuccessActivity_ViewBinding implements Unbinder {
    private ContractSignSuccessActivity target;
    private View lookCourseView;
    private View lookContractView;

    @UiThread
    public ContractSignSuccessActivity_ViewBinding(ContractSignSuccessActivity target) {
        // Uses the window's decor view, which needs the content view set first, as onCreate does
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContractSignSuccessActivity_ViewBinding(final ContractSignSuccessActivity target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.lookCourse, "method 'onViewClicked'");
        lookCourseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lookContract, "method 'onViewClicked'");
        lookContractView = view;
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
        // Nulling target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners keeps later taps from calling into a released activity.
        lookCourseView.setOnClickListener(null);
        lookCourseView = null;
        lookContractView.setOnClickListener(null);
        lookContractView = null;
    }
}
