// Stand-in for the jeek calendar library (com.jeek.calendar), written for this project from its
// callers: not the library's code.
package com.jeek.calendar.widget.calendar2.schedule;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The list under the calendar: a plain RecyclerView. */
public class ScheduleRecyclerView extends RecyclerView {

    public ScheduleRecyclerView(Context context) {
        super(context);
    }

    public ScheduleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
