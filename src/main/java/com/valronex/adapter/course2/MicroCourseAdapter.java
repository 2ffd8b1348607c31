/*
 * Shows course cards in a two-column grid, each bound from a JSONObject with a name, learner
 * count, price and cover image. Each bind works out the cover size from the screen width so that
 * two covers fit side by side, and Glide then loads the image into that view with a placeholder. A
 * card click is passed, with the position captured at bind time, to the OnGridItemClickListener
 * set through setListener, if one is set.
 */
package com.valronex.adapter.course2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.common.callback.OnGridItemClickListener;
import com.valronex.utils.ScreenUtils;
import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONObject;

public class MicroCourseAdapter extends RecyclerView.Adapter<MicroCourseAdapter.MicroCourseViewHolder> {

    private Context context;
    /**
     * Held by reference, so addItems appends into the caller's list, which must be modifiable.
     */
    private List<JSONObject> items;
    private OnGridItemClickListener listener;

    public MicroCourseAdapter(Context context, List<JSONObject> items) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<JSONObject> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public MicroCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_micro_course_list_card, parent, false);
        return new MicroCourseViewHolder(view);
    }

    class MicroCourseViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;

        public TextView describeView;

        public TextView studyView;

        public TextView priceView;

        MicroCourseViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.coverView);
            describeView = (TextView) itemView.findViewById(R.id.describeView);
            studyView = (TextView) itemView.findViewById(R.id.studyView);
            priceView = (TextView) itemView.findViewById(R.id.priceView);
        }
    }

    @Override
    public void onBindViewHolder(MicroCourseViewHolder holder, int position) {
        JSONObject course = getItem(position);
        String describe = course.optString("courseName", "");
        // The learner count is read as a string under the key learndCount, defaults to 0 when
        // missing, and is followed by 人学习.
        String studyCount = course.optString("learndCount", "0");
        String studyCountText = String.format("%s%s", studyCount, "人学习");
        String price = "";
        // isFree of 0, or a missing field since optInt then gives 0, shows currentPrice to two
        // decimals, e.g. 9.9 as ¥9.90; any other value shows 免费.
        if (course.optInt("isFree") == 0) {
            price = String.format("¥%.2f", course.optDouble("currentPrice"));
        } else {
            price = "免费";
        }
        //进行屏幕适配，两列封面平分剩余宽度
        int availableWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 15 + 15 + 15);
        int eachCoverWidth = availableWidth/2;
        int eachCoverHeight = eachCoverWidth*31/55;
        // Fixed pixel params are set on every bind, so they override the layout's own size for the
        // cover.
        holder.coverView.setLayoutParams(new LinearLayout.LayoutParams(eachCoverWidth, eachCoverHeight));
        holder.describeView.setText(describe);
        holder.studyView.setText(studyCountText);
        holder.priceView.setText(price);
        Glide
                .with(context)
                .load(course.optString("courseImg", ""))
                .centerCrop()
                .placeholder(R.mipmap.default_list)
                .into(holder.coverView);
        // A new listener on each bind replaces the one from the row's previous item, so the
        // position reported is that of the current item.
        holder.itemView.setOnClickListener(new CourseCardClickListener(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public JSONObject getItem(int position) {
        return items.get(position);
    }

    class CourseCardClickListener implements View.OnClickListener {

        private int position;

        public CourseCardClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks made before setListener, or with a null listener, are silently ignored.
            if (listener != null) {
                listener.onGridItemClick(v, position);
            }
        }
    }

    public void setListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }
}
