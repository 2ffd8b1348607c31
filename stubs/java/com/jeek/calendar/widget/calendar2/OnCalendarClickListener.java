// Stand-in for the jeek calendar library (com.jeek.calendar), written for this project from its
// callers (MoreStudyPlanActivity, LivePlanActivity): not the library's code.
package com.jeek.calendar.widget.calendar2;

/** Told of the calendar's chosen day; months are zero-based, as in java.util.Calendar. */
public interface OnCalendarClickListener {

    /** A day was chosen: tapped, or reached by moving to another month or week. */
    void onClickDate(int year, int month, int day);

    /** The calendar moved to another month or week; the day is the one now chosen. */
    void onPageChange(int year, int month, int day);
}
