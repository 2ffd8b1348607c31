/*
 * Stand-in for the jeek calendar library, written for this project: the one-week calendar. It
 * keeps the chosen day and pages by weeks, telling the listener of the day it moves to; it draws
 * the week as one line of text.
 */
package com.jeek.calendar.widget.calendar2.week;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jeek.calendar.widget.calendar2.OnCalendarClickListener;

import java.util.Calendar;

public class WeekCalendarView extends TextView {
    private final Calendar selected = Calendar.getInstance();
    private OnCalendarClickListener listener;

    public WeekCalendarView(Context context) {
        this(context, null);
    }

    public WeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /** Moves to the week of the date "y-m-d" (month 1-based). */
    public void setDate(String date) {
        String[] parts = date.split(" ")[0].split("-");
        selected.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        show();
    }

    public void previousWeek() {
        page(-7);
    }

    public void nextWeek() {
        page(7);
    }

    private void page(int days) {
        selected.add(Calendar.DAY_OF_MONTH, days);
        show();
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH);
        int day = selected.get(Calendar.DAY_OF_MONTH);
        if (listener != null) {
            listener.onPageChange(year, month, day);
            listener.onClickDate(year, month, day);
        }
    }

    private void show() {
        setText(selected.get(Calendar.YEAR) + "-" + (selected.get(Calendar.MONTH) + 1) + "-" + selected.get(Calendar.DAY_OF_MONTH));
    }
}
