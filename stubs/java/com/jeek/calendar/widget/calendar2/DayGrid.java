// Stand-in for the jeek calendar library (com.jeek.calendar), written for this project from its
// callers: not the library's code.
package com.jeek.calendar.widget.calendar2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * The shared part of the month and week views: a chosen date, rows of day cells, and the plan marks
 * of setRestDays (keys "year-month-rest" / "year-month-work" with a one-based month, each an array
 * of day numbers). A day with plan work shows "•" under its number, a rest day "休".
 */
public abstract class DayGrid extends LinearLayout {
    protected final Calendar selected = Calendar.getInstance();
    private OnCalendarClickListener listener;
    private JSONObject restDays = new JSONObject();

    protected DayGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /** Chooses the date "year-month-day" (one-based month) without telling the listener. */
    public void setSelectedDate(String date) {
        String[] parts = date.trim().split(" ")[0].split("-");
        selected.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        refresh();
    }

    public void setRestDays(JSONObject restDays) {
        this.restDays = restDays == null ? new JSONObject() : restDays;
        refresh();
    }

    /** The first day shown and the number of days shown. */
    protected abstract Calendar firstShown();

    protected abstract int shownDays();

    /** Redraws the cells for the chosen date. */
    public void refresh() {
        removeAllViews();
        Calendar day = firstShown();
        LinearLayout row = null;
        for (int i = 0; i < shownDays(); i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(cell((Calendar) day.clone()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            day.add(Calendar.DATE, 1);
        }
    }

    private TextView cell(final Calendar day) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 8, 0, 8);
        int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH), d = day.get(Calendar.DATE);
        boolean inMonth = m == selected.get(Calendar.MONTH);
        String mark = has(y, m, d, "work") ? "\n•" : has(y, m, d, "rest") ? "\n休" : "";
        view.setText(d + mark);
        boolean isSelected = inMonth && d == selected.get(Calendar.DATE) && y == selected.get(Calendar.YEAR);
        view.setTextColor(isSelected ? Color.WHITE : inMonth ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        view.setBackgroundColor(isSelected ? Color.parseColor("#38ADFF") : Color.TRANSPARENT);
        view.setSelected(isSelected);
        view.setOnClickListener(v -> choose(day, false));
        return view;
    }

    private boolean has(int year, int month, int day, String kind) {
        JSONArray days = restDays.optJSONArray(year + "-" + (month + 1) + "-" + kind);
        for (int i = 0; days != null && i < days.length(); i++) {
            if (days.optInt(i) == day) return true;
        }
        return false;
    }

    /** Chooses a day and tells the listener (and that the page changed, when it did). */
    protected void choose(Calendar day, boolean pageChanged) {
        selected.setTimeInMillis(day.getTimeInMillis());
        refresh();
        int y = selected.get(Calendar.YEAR), m = selected.get(Calendar.MONTH), d = selected.get(Calendar.DATE);
        if (listener != null) {
            listener.onClickDate(y, m, d);
            if (pageChanged) listener.onPageChange(y, m, d);
        }
    }
}
