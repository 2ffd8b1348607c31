/*
 * Stand-in for the haibin CalendarView library, written for this project: a month grid (a header
 * with the month and arrows to the month before and after, the week days, six rows of days). Days
 * with a scheme are marked, the selected day is filled, days outside the range are greyed and
 * cannot be chosen. In week mode only the selected day's row shows. Listeners are called as the
 * library calls them.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = Color.rgb(0x1E, 0x6F, 0xD9);
    private static final int SCHEME_COLOR = Color.rgb(0xD6, 0xE6, 0xFB);
    private static final int TODAY_TEXT_COLOR = Color.rgb(0xE8, 0x4B, 0x3C);

    private final TextView monthTitle;
    private final LinearLayout[] rows = new LinearLayout[6];
    private final TextView[][] cells = new TextView[6][7];
    private final Calendar[][] cellDays = new Calendar[6][7];

    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private Calendar minDate;
    private Calendar maxDate;
    private boolean weekMode;
    private Map<String, Calendar> schemeDates = new HashMap<>();

    private OnYearChangeListener yearChangeListener;
    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarLongClickListener longClickListener;
    private boolean preventLongPressedSelected;
    private OnWeekChangeListener weekChangeListener;
    private OnCalendarInterceptListener interceptListener;
    private OnViewChangeListener viewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView pre = textView(context, "‹", Color.DKGRAY);
        pre.setOnClickListener(v -> scrollToPre());
        monthTitle = textView(context, "", Color.BLACK);
        TextView next = textView(context, "›", Color.DKGRAY);
        next.setOnClickListener(v -> scrollToNext());
        header.addView(pre, new LayoutParams(dp(40), dp(32)));
        header.addView(monthTitle, new LayoutParams(0, dp(32), 1f));
        header.addView(next, new LayoutParams(dp(40), dp(32)));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout weekRow = new LinearLayout(context);
        for (String weekDay : WEEK_DAYS) {
            weekRow.addView(textView(context, weekDay, Color.GRAY), new LayoutParams(0, dp(28), 1f));
        }
        addView(weekRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int r = 0; r < 6; r++) {
            rows[r] = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                final int row = r;
                final int col = c;
                TextView cell = textView(context, "", Color.BLACK);
                cell.setOnClickListener(v -> onCellClick(row, col));
                cell.setOnLongClickListener(v -> onCellLongClick(row, col));
                cells[r][c] = cell;
                rows[r].addView(cell, new LayoutParams(0, dp(36), 1f));
            }
            addView(rows[r], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        selected = Calendar.today();
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        render();
    }

    private TextView textView(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ------------------------------------------------------------------ listeners

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarLongClickListener(OnCalendarLongClickListener listener, boolean preventLongPressedSelected) {
        longClickListener = listener;
        this.preventLongPressedSelected = preventLongPressedSelected;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekChangeListener = listener;
    }

    /**
     * The listener is dropped here because this stub has no year view; the library calls it when
     * its year view opens or closes.
     */
    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    // ------------------------------------------------------------------ state

    public int getCurYear() {
        return Calendar.today().getYear();
    }

    public int getCurMonth() {
        return Calendar.today().getMonth();
    }

    public int getCurDay() {
        return Calendar.today().getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Days to mark, keyed by Calendar.toString(). Replaces the earlier marks. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates = schemeDates == null ? new HashMap<>() : new HashMap<>(schemeDates);
        render();
    }

    /** Limits the days that can be shown and chosen; a day past the month's end means its last day. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minDate = new Calendar(minYear, minMonth, Math.min(minDay, daysInMonth(minYear, minMonth)));
        maxDate = new Calendar(maxYear, maxMonth, Math.min(maxDay, daysInMonth(maxYear, maxMonth)));
        render();
    }

    // ------------------------------------------------------------------ moving

    public void scrollToCurrent() {
        scrollToCurrent(false);
    }

    /**
     * smoothScroll is ignored and the month changes at once; the library animates the change when
     * it is true.
     */
    public void scrollToCurrent(boolean smoothScroll) {
        Calendar today = Calendar.today();
        scrollToCalendar(today.getYear(), today.getMonth(), today.getDay());
    }

    /** Selects a day (not a click): shows its month and tells the select listener with isClick false. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar target = new Calendar(year, month, Math.min(day, daysInMonth(year, month)));
        if (!inRange(target)) {
            return;
        }
        selected = target;
        showMonth(year, month);
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selected, false);
        }
    }

    public void scrollToNext() {
        int year = shownMonth == 12 ? shownYear + 1 : shownYear;
        int month = shownMonth == 12 ? 1 : shownMonth + 1;
        if (maxDate == null || year * 100 + month <= maxDate.getYear() * 100 + maxDate.getMonth()) {
            showMonth(year, month);
        }
    }

    public void scrollToPre() {
        int year = shownMonth == 1 ? shownYear - 1 : shownYear;
        int month = shownMonth == 1 ? 12 : shownMonth - 1;
        if (minDate == null || year * 100 + month >= minDate.getYear() * 100 + minDate.getMonth()) {
            showMonth(year, month);
        }
    }

    private void showMonth(int year, int month) {
        boolean monthChanged = year != shownYear || month != shownMonth;
        boolean yearChanged = year != shownYear;
        shownYear = year;
        shownMonth = month;
        render();
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    void setWeekMode(boolean weekMode) {
        this.weekMode = weekMode;
        render();
        if (viewChangeListener != null) {
            viewChangeListener.onViewChange(!weekMode);
        }
        List<Calendar> week = selectedWeek();
        if (weekMode && weekChangeListener != null && !week.isEmpty()) {
            weekChangeListener.onWeekChange(week);
        }
    }

    // ------------------------------------------------------------------ clicks

    private void onCellClick(int row, int col) {
        Calendar day = cellDays[row][col];
        if (day == null) {
            return;
        }
        if (!inRange(day)) {
            if (calendarSelectListener != null) {
                calendarSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        selected = day;
        render();
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(day, true);
        }
    }

    private boolean onCellLongClick(int row, int col) {
        Calendar day = cellDays[row][col];
        if (day == null || longClickListener == null) {
            return false;
        }
        if (!inRange(day)) {
            longClickListener.onCalendarLongClickOutOfRange(day);
            return true;
        }
        if (!preventLongPressedSelected) {
            selected = day;
            render();
        }
        longClickListener.onCalendarLongClick(day);
        return true;
    }

    // ------------------------------------------------------------------ drawing

    private boolean inRange(Calendar day) {
        return (minDate == null || day.compareTo(minDate) >= 0) && (maxDate == null || day.compareTo(maxDate) <= 0);
    }

    private static int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private List<Calendar> selectedWeek() {
        List<Calendar> week = new ArrayList<>();
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                if (selected.equals(cellDays[r][c])) {
                    for (int i = 0; i < 7; i++) {
                        if (cellDays[r][i] != null) {
                            week.add(cellDays[r][i]);
                        }
                    }
                    return week;
                }
            }
        }
        return week;
    }

    private void render() {
        monthTitle.setText(shownYear + "年" + shownMonth + "月");
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = daysInMonth(shownYear, shownMonth);
        int selectedRow = -1;
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                int dayNumber = r * 7 + c - offset + 1;
                TextView cell = cells[r][c];
                // Cells outside the shown month stay blank, and rows without days are hidden. By
                // default the library fills these cells with the days of the months before and
                // after.
                if (dayNumber < 1 || dayNumber > days) {
                    cellDays[r][c] = null;
                    cell.setText("");
                    cell.setBackground(null);
                    continue;
                }
                Calendar day = new Calendar(shownYear, shownMonth, dayNumber);
                cellDays[r][c] = day;
                cell.setText(String.valueOf(dayNumber));
                boolean isSelected = day.equals(selected);
                if (isSelected) {
                    selectedRow = r;
                }
                if (isSelected) {
                    cell.setBackground(circle(SELECTED_COLOR));
                    cell.setTextColor(Color.WHITE);
                } else {
                    // Only whether the day's toString key is in the map counts here, and every
                    // marked day gets the same circle; the library also draws each day's own
                    // scheme colour and text.
                    cell.setBackground(schemeDates.containsKey(day.toString()) ? circle(SCHEME_COLOR) : null);
                    cell.setTextColor(!inRange(day) ? Color.LTGRAY : day.isCurrentDay() ? TODAY_TEXT_COLOR : Color.BLACK);
                }
            }
        }
        // In week mode the selected day's row shows, or the first row when it is in another month.
        int weekRow = selectedRow >= 0 ? selectedRow : 0;
        for (int r = 0; r < 6; r++) {
            boolean hasDays = false;
            for (int c = 0; c < 7; c++) {
                hasDays |= cellDays[r][c] != null;
            }
            boolean show = hasDays && (!weekMode || r == weekRow);
            rows[r].setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    // ------------------------------------------------------------------ listener types

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarLongClickListener {
        void onCalendarLongClickOutOfRange(Calendar calendar);

        void onCalendarLongClick(Calendar calendar);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }
}
