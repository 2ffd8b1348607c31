/*
 * Shows one row per course in the list the screen passes in, with the course's name and its note
 * count put into a formatted string resource. The adapter keeps that list itself rather than a
 * copy, so getCount and getView always read whatever the list holds at the time.
 */
package com.valronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.CourseForNotes;

import java.util.List;

/**
 * The rows of my notes (NoteHomeActivity): one course a row, its name and how many notes it holds.
 * The list is the screen's own, changed in place.
 */
public class NoteListAdapter extends BaseAdapter {

    private final Context context;
    private final List<CourseForNotes> courses;

    public NoteListAdapter(Context context, List<CourseForNotes> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so an id belongs to a place in the list and not to
        // a course once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row is reused, and both texts are set
        // again for this position, so no text from the row's earlier course stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_note_course, parent, false);
        }
        CourseForNotes course = courses.get(position);
        ((TextView) convertView.findViewById(R.id.courseName)).setText(course.getCourseName());
        ((TextView) convertView.findViewById(R.id.noteCount)).setText(
                context.getString(R.string.note_count_format, course.getNoteCount()));
        return convertView;
    }
}
