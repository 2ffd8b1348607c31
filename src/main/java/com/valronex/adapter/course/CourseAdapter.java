/*
 * Binds each course in the caller's list to a layout_jiuye_course_item row with name, description,
 * price, learner count and cover image. A tap passes that row's course object to the listener, if
 * one is set when the tap happens.
 */
package com.valronex.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valronex.R;
import com.valronex.common.bean.course.JiuyeCourseInfo;

import java.util.List;

/**
 * A course list, one course per row (layout_jiuye_course_item); the list belongs to the caller.
 */
public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<JiuyeCourseInfo> courses;
    private OnItemClickListener listener;

    public CourseAdapter(Context context, List<JiuyeCourseInfo> courses) {
        this.context = context;
        this.courses = courses;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row. The views
        // are looked up again on every bind instead of being cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_jiuye_course_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final JiuyeCourseInfo info = courses.get(position);
        View v = holder.itemView;
        ((TextView) v.findViewById(R.id.itemName)).setText(info.courseName);
        ((TextView) v.findViewById(R.id.describeView)).setText(info.description);
        ((TextView) v.findViewById(R.id.total_money)).setText(String.format("¥%.2f", info.currentPrice));
        ((TextView) v.findViewById(R.id.total_has)).setText(context.getString(R.string.home_learned_count, info.learndCount));
        Glide.with(context).load(info.courseImg).placeholder(R.mipmap.default_list).into((ImageView) v.findViewById(R.id.leftImg));
        // The lambda captures this bind's course, and each bind replaces the listener, so a
        // recycled row always reports its current course. The null check runs on the tap, so
        // setting the listener late still works.
        v.setOnClickListener(view -> { if (listener != null) listener.onItemClick(info); });
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public interface OnItemClickListener {
        void onItemClick(JiuyeCourseInfo jiuyeCourseInfo);
    }
}
