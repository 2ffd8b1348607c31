/*
 * Connects the fragment to its layout: the constructor looks up six views by id, stores them in
 * the fragment's fields, and gives the go-today and expand buttons click listeners that call
 * onViewClicked. unbind reverses this by clearing those fields and listeners, and it may run only
 * once.
 */
package com.valronex.fragment.live;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.BRRecyclerView;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

public class Studycenter_Live_Plan_Fragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    private Studycenter_Live_Plan_Fragment target;

    /**
     * The button views are kept so unbind can remove their click listeners.
     */
    private View viewExpandBtn;
    private View viewGoTodayTv;

    @UiThread
    public Studycenter_Live_Plan_Fragment_ViewBinding(final Studycenter_Live_Plan_Fragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException if the id is missing or the view has another
        // type; the quoted text names the field in that message.
        target.mBRRecyclerView = Utils.findRequiredViewAsType(source, R.id.mBRRecyclerView, "field 'mBRRecyclerView'", BRRecyclerView.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
        target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
        target.tv_year_month = Utils.findRequiredViewAsType(source, R.id.tv_year_month, "field 'tv_year_month'", TextView.class);
        view = Utils.findRequiredView(source, R.id.goTodayTv, "field 'goTodayTv' and method 'onViewClicked'");
        target.goTodayTv = Utils.castView(view, R.id.goTodayTv, "field 'goTodayTv'", TextView.class);
        viewGoTodayTv = view;
        // The debouncing listener drops a click that arrives right after another, so a double tap
        // runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.expandBtn, "field 'expandBtn' and method 'onViewClicked'");
        target.expandBtn = Utils.castView(view, R.id.expandBtn, "field 'expandBtn'", TextView.class);
        viewExpandBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Studycenter_Live_Plan_Fragment target = this.target;
        // A second call to unbind throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBRRecyclerView = null;
        target.mCalendarView = null;
        target.mCalendarLayout = null;
        target.tv_year_month = null;
        target.goTodayTv = null;
        target.expandBtn = null;

        // The listeners are removed so the views no longer hold on to the fragment.
        viewGoTodayTv.setOnClickListener(null);
        this.viewGoTodayTv = null;
        viewExpandBtn.setOnClickListener(null);
        this.viewExpandBtn = null;
    }
}
