// Stand-in for the jeek calendar library (com.jeek.calendar), written for this project from its
// callers (MoreStudyPlanActivity, LivePlanActivity): not the library's code.
package com.jeek.calendar.widget.calendar2.month;

import android.content.Context;
import android.util.AttributeSet;

import com.jeek.calendar.widget.calendar2.DayGrid;

import java.util.Calendar;

/** The month of the chosen date, six weeks from the Sunday on or before its first day. */
public class MonthCalendarView extends DayGrid {

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    @Override
    protected Calendar firstShown() {
        Calendar first = (Calendar) selected.clone();
        first.set(Calendar.DATE, 1);
        first.add(Calendar.DATE, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
        return first;
    }

    @Override
    protected int shownDays() {
        return 42;
    }

    public void showLastMonth() {
        moveMonths(-1);
    }

    public void showNextMonth() {
        moveMonths(1);
    }

    /** Moves by months, keeping the day where the month has it, and chooses that day. */
    private void moveMonths(int months) {
        Calendar day = (Calendar) selected.clone();
        day.set(Calendar.DATE, 1);
        day.add(Calendar.MONTH, months);
        day.set(Calendar.DATE, Math.min(selected.get(Calendar.DATE), day.getActualMaximum(Calendar.DATE)));
        choose(day, true);
    }
}
