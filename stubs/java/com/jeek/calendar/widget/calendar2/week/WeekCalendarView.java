// Stand-in for the jeek calendar library (com.jeek.calendar), written for this project from its
// callers (MoreStudyPlanActivity, LivePlanActivity): not the library's code.
package com.jeek.calendar.widget.calendar2.week;

import android.content.Context;
import android.util.AttributeSet;

import com.jeek.calendar.widget.calendar2.DayGrid;

import java.util.Calendar;

/** The week (Sunday to Saturday) of the chosen date. */
public class WeekCalendarView extends DayGrid {

    public WeekCalendarView(Context context) {
        this(context, null);
    }

    public WeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    @Override
    protected Calendar firstShown() {
        Calendar first = (Calendar) selected.clone();
        first.add(Calendar.DATE, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
        return first;
    }

    @Override
    protected int shownDays() {
        return 7;
    }

    public void showLastWeek() {
        moveDays(-7);
    }

    public void showNextWeek() {
        moveDays(7);
    }

    private void moveDays(int days) {
        Calendar day = (Calendar) selected.clone();
        day.add(Calendar.DATE, days);
        choose(day, true);
    }
}
