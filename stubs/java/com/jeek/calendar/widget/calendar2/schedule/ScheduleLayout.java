/*
 * Stand-in for the jeek calendar library, written for this project: a month calendar (the week
 * calendar is kept hidden, as the layout stays in month mode) above the schedule list. Children
 * given in XML come between the calendar and the list.
 */
package com.jeek.calendar.widget.calendar2.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jeek.calendar.widget.calendar2.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar2.month.MonthCalendarView;
import com.jeek.calendar.widget.calendar2.week.WeekCalendarView;

import org.json.JSONObject;

public class ScheduleLayout extends LinearLayout {
    private final MonthCalendarView monthCalendar;
    private final WeekCalendarView weekCalendar;
    private final ScheduleRecyclerView recyclerView;

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthCalendar = new MonthCalendarView(context);
        weekCalendar = new WeekCalendarView(context);
        weekCalendar.setVisibility(View.GONE);
        recyclerView = new ScheduleRecyclerView(context);
        addView(monthCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(weekCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public MonthCalendarView getMonthCalendar() {
        return monthCalendar;
    }

    public WeekCalendarView getWeekCalendar() {
        return weekCalendar;
    }

    public ScheduleRecyclerView getSchedulerRecyclerView() {
        return recyclerView;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        monthCalendar.setOnCalendarClickListener(listener);
        weekCalendar.setOnCalendarClickListener(listener);
    }

    /** true while the month calendar shows (always, in this stand-in). */
    public boolean isMonthState() {
        return weekCalendar.getVisibility() != View.VISIBLE;
    }

    public void setRestDays(JSONObject restDays) {
        monthCalendar.setRestDays(restDays);
    }
}
