/* Stand-in for the jeek calendar library, written for this project: what a calendar tells its screen. Months are 0-based. */
package com.jeek.calendar.widget.calendar2;

public interface OnCalendarClickListener {
    /** A day was chosen (by a tap or by paging to another month/week). */
    void onClickDate(int year, int month, int day);

    /** The calendar paged to the month or week that holds this day. */
    void onPageChange(int year, int month, int day);
}
