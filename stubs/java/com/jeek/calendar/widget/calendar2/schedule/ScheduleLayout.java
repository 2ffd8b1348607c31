// Stand-in for the jeek calendar library (com.jeek.calendar), written for this project from its
// callers (MoreStudyPlanActivity, LivePlanActivity): not the library's code.
package com.jeek.calendar.widget.calendar2.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jeek.calendar.widget.calendar2.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar2.month.MonthCalendarView;
import com.jeek.calendar.widget.calendar2.week.WeekCalendarView;

import org.json.JSONObject;

/**
 * A calendar over a list: the month view (shown), the week view (kept in step, hidden; the stand-in
 * does not fold to weeks) and the schedule list, then the children the layout file gives it.
 */
public class ScheduleLayout extends LinearLayout {
    private final MonthCalendarView monthCalendar;
    private final WeekCalendarView weekCalendar;
    private final ScheduleRecyclerView scheduleList;
    private OnCalendarClickListener listener;

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthCalendar = new MonthCalendarView(context);
        weekCalendar = new WeekCalendarView(context);
        weekCalendar.setVisibility(View.GONE);
        scheduleList = new ScheduleRecyclerView(context);
        addView(monthCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(weekCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scheduleList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        OnCalendarClickListener relay = new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                String date = year + "-" + (month + 1) + "-" + day;
                monthCalendar.setSelectedDate(date);
                weekCalendar.setSelectedDate(date);
                if (listener != null) listener.onClickDate(year, month, day);
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                if (listener != null) listener.onPageChange(year, month, day);
            }
        };
        monthCalendar.setOnCalendarClickListener(relay);
        weekCalendar.setOnCalendarClickListener(relay);
    }

    public MonthCalendarView getMonthCalendar() {
        return monthCalendar;
    }

    public WeekCalendarView getWeekCalendar() {
        return weekCalendar;
    }

    public ScheduleRecyclerView getSchedulerRecyclerView() {
        return scheduleList;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /** Marks the plan days on both views (see DayGrid). */
    public void setRestDays(JSONObject restDays) {
        monthCalendar.setRestDays(restDays);
        weekCalendar.setRestDays(restDays);
    }

    /** Whether the month view is the one shown (always, in this stand-in). */
    public boolean isMonthMode() {
        return monthCalendar.getVisibility() == View.VISIBLE;
    }
}
