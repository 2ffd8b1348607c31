/*
 * Shows a list of StudyCenterInfo courses, one inflated row per course with its name, a type
 * label, a study line and a cover. A tapped row hands its course to the CourseItemClickListener
 * set on the adapter. The list is held as given, so its owner's changes appear after
 * notifyDataSetChanged.
 */
package com.valronex.adapter.studycenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valronex.R;
import com.valronex.common.bean.StudyCenterInfo;

import java.util.List;

/**
 * My courses (MyCoursesFragment): career courses (type 0) then small courses (type 1), one row each;
 * a tap on a row hands the course to the listener, which starts it through the study-state gate.
 */
public class CourseListAdapter extends BaseAdapter {

    public interface CourseItemClickListener {
        void onCourseClick(StudyCenterInfo course);
    }

    private final Context context;
    private final List<StudyCenterInfo> courses;
    /**
     * Read when a row is tapped, not when it is bound, so a listener set after the rows are drawn
     * still gets the taps; with none set, taps do nothing.
     */
    private CourseItemClickListener listener;

    public CourseListAdapter(Context context, List<StudyCenterInfo> courses) {
        this.context = context;
        this.courses = courses;
    }

    public void setCourseClickListener(CourseItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public StudyCenterInfo getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_study_center_course, parent, false);
        }
        // Every view of the row is rebound here, because a recycled row still holds the previous
        // course's text and image. The type label reads 就业课 only for type 0 and 微课 for any other
        // value.
        final StudyCenterInfo course = getItem(position);
        ((TextView) convertView.findViewById(R.id.courseName)).setText(course.courseName);
        ((TextView) convertView.findViewById(R.id.courseType)).setText(course.type == 0 ? "就业课" : "微课");
        TextView info = (TextView) convertView.findViewById(R.id.courseStudyInfo);
        // The last study time, when present, wins over the lecturers; with neither, the line is
        // empty.
        if (!TextUtils.isEmpty(course.lastStudyTime)) {
            info.setText("最近学习：" + course.lastStudyTime);
        } else {
            info.setText(course.lecturers == null ? "" : course.lecturers);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.courseImg);
        if (!TextUtils.isEmpty(course.smallImgPath)) {
            Glide.with(context).load(course.smallImgPath).placeholder(R.mipmap.default_list).into(img);
        } else {
            // Without a cover path, the default picture is set directly instead of through Glide.
            img.setImageResource(R.mipmap.default_list);
        }
        // A new listener is attached on each bind so that it captures this position's course, not
        // the one the recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCourseClick(course);
                }
            }
        });
        return convertView;
    }
}
