/*
 * Wires StudyCenter_LiveFragment's pager and two radio buttons from its layout, and forwards taps
 * on both buttons to the fragment's onViewClicked through ButterKnife's debouncing listeners. All
 * lookups happen eagerly in the constructor, so a missing id or a mismatched view type throws
 * there. unbind() clears the three fields and removes both listeners, and calling it twice throws
 * IllegalStateException.
 */
package com.valronex.fragment.studycenter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;

public class StudyCenter_LiveFragment_ViewBinding implements Unbinder {
    private StudyCenter_LiveFragment target;

    /**
     * Kept separately from the fragment's livePlanRB field because unbind() nulls the fragment
     * fields before removing the listeners.
     */
    private View viewLivePlanRB;

    private View viewPlayBackRB;

    @UiThread
    public StudyCenter_LiveFragment_ViewBinding(final StudyCenter_LiveFragment target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.livePlanRB, "field 'livePlanRB' and method 'onViewClicked'");
        target.livePlanRB = Utils.castView(view, R.id.livePlanRB, "field 'livePlanRB'", RadioButton.class);
        viewLivePlanRB = view;
        // Debouncing drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.playBackRB, "field 'playBackRB' and method 'onViewClicked'");
        target.playBackRB = Utils.castView(view, R.id.playBackRB, "field 'playBackRB'", RadioButton.class);
        viewPlayBackRB = view;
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
        StudyCenter_LiveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled first, so a second call finds null and throws instead of touching
        // already cleared views.
        this.target = null;

        target.mViewPager = null;
        target.livePlanRB = null;
        target.playBackRB = null;

        // Removing the listeners drops the anonymous classes' references to the fragment.
        viewLivePlanRB.setOnClickListener(null);
        viewLivePlanRB = null;
        viewPlayBackRB.setOnClickListener(null);
        viewPlayBackRB = null;
    }
}
