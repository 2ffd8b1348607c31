/*
 * Stand-in for the jeek calendar library, written for this project: a plain month grid (seven
 * columns of day cells, Monday first). The chosen day is selected; days listed as "work" in the
 * rest-days JSON ({"y-m-work": [d, ...], "y-m-rest": [...]}, month 1-based) are marked (activated),
 * "rest" days are dimmed. Each cell's content description is its date "y-m-d" (month 1-based).
 */
package com.jeek.calendar.widget.calendar2.month;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeek.calendar.widget.calendar2.OnCalendarClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

public class MonthCalendarView extends LinearLayout {
    private final Calendar shown = Calendar.getInstance();
    private int selectedDay = shown.get(Calendar.DAY_OF_MONTH);
    private JSONObject restDays = new JSONObject();
    private OnCalendarClickListener listener;

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        build();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /** Shows the month of the date "y-m-d" (month 1-based) with that day selected. */
    public void setDate(String date) {
        String[] parts = date.split(" ")[0].split("-");
        shown.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
        selectedDay = Integer.parseInt(parts[2]);
        build();
    }

    /** Draws the shown month again and tells the listener its selected day, as a tap would. */
    public void refresh() {
        build();
        if (listener != null) {
            listener.onClickDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), selectedDay);
        }
    }

    public void previousMonth() {
        page(-1);
    }

    public void nextMonth() {
        page(1);
    }

    public void setRestDays(JSONObject restDays) {
        this.restDays = restDays == null ? new JSONObject() : restDays;
        build();
    }

    public int getShownYear() {
        return shown.get(Calendar.YEAR);
    }

    /** 0-based. */
    public int getShownMonth() {
        return shown.get(Calendar.MONTH);
    }

    private void page(int months) {
        shown.add(Calendar.MONTH, months);
        selectedDay = 1;
        build();
        int year = shown.get(Calendar.YEAR);
        int month = shown.get(Calendar.MONTH);
        if (listener != null) {
            listener.onPageChange(year, month, 1);
            listener.onClickDate(year, month, 1);
        }
    }

    private boolean listed(String kind, int day) {
        JSONArray days = restDays.optJSONArray(shown.get(Calendar.YEAR) + "-" + (shown.get(Calendar.MONTH) + 1) + "-" + kind);
        if (days == null) {
            return false;
        }
        for (int i = 0; i < days.length(); i++) {
            if (days.optInt(i) == day) {
                return true;
            }
        }
        return false;
    }

    private void build() {
        removeAllViews();
        final int year = shown.get(Calendar.YEAR);
        final int month = shown.get(Calendar.MONTH);
        int offset = (shown.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int daysInMonth = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < offset + daysInMonth; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(0, 12, 0, 12);
            row.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (cell < offset) {
                continue;
            }
            final int day = cell - offset + 1;
            dayView.setText(String.valueOf(day));
            dayView.setContentDescription(year + "-" + (month + 1) + "-" + day);
            boolean work = listed("work", day);
            dayView.setActivated(work);
            dayView.setSelected(day == selectedDay);
            dayView.setTextColor(day == selectedDay ? Color.WHITE : work ? Color.parseColor("#1E88E5")
                    : listed("rest", day) ? Color.parseColor("#BBBBBB") : Color.parseColor("#333333"));
            dayView.setBackgroundColor(day == selectedDay ? Color.parseColor("#1E88E5") : Color.TRANSPARENT);
            dayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay = day;
                    build();
                    if (listener != null) {
                        listener.onClickDate(year, month, day);
                    }
                }
            });
        }
    }
}
