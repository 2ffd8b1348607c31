/*
 * Wires NodeTestAnswerActivity to its layout: the constructor finds the recycler view and two
 * clickable views under a root view, and gives each clickable view a debounced listener that calls
 * target.onViewClicked. unbind undoes all of it and can run only once per binding.
 */
package com.valronex.activity.studycenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;

public class NodeTestAnswerActivity_ViewBinding implements Unbinder {
    private NodeTestAnswerActivity target;
    private View reTryTestView;
    private View studyContinueView;

    @UiThread
    public NodeTestAnswerActivity_ViewBinding(NodeTestAnswerActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NodeTestAnswerActivity_ViewBinding(final NodeTestAnswerActivity target, View source) {
        this.target = target;
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        reTryTestView = Utils.findRequiredView(source, R.id.reTryTest, "method 'onViewClicked'");
        // Both clickable views share target.onViewClicked, so that method must tell them apart by
        // the clicked view's id.
        reTryTestView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        studyContinueView = Utils.findRequiredView(source, R.id.study_contune, "method 'onViewClicked'");
        studyContinueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NodeTestAnswerActivity target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recycleView = null;
        // Removing the listeners stops the views from holding anonymous classes that reference the
        // activity.
        reTryTestView.setOnClickListener(null);
        reTryTestView = null;
        studyContinueView.setOnClickListener(null);
        studyContinueView = null;
    }
}
