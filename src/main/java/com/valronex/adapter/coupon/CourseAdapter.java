/*
 * Lists course records held as JSONObject in a RecyclerView, sizing each row's cover image from
 * the screen width. The constructor reads the screen width, and CourseViewHolder, an inner class,
 * uses it when each holder is built. Binding fills the name, description, learner count, price and
 * cover, and a tap reports the row's position to the OnGridItemClickListener. setCourses replaces
 * the list and addCourses appends to it, each followed by a full refresh.
 */
package com.valronex.adapter.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.common.callback.OnGridItemClickListener;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.ScreenUtils;
import com.valronex.view.RoundImageView;
import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONObject;

/**
 * 课程adapter
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
    private Context context;
    private List<JSONObject> courses;
    private int screenWidth;
    private OnGridItemClickListener listener;


    public CourseAdapter(Context context, List<JSONObject> courses) {
        this.context = context;
        this.courses = courses;
        // Read before any holder exists; every CourseViewHolder derives its image size from it.
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    public void setCourses(List<JSONObject> courses) {
        this.courses = courses;
        this.notifyDataSetChanged();
    }

    public void addCourses(List<JSONObject> list) {
        // Appends to the list currently held, which is the caller's own list object when it was
        // passed in directly.
        this.courses.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_jiuye_course_item, parent, false);
        return new CourseViewHolder(view);
    }


    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        JSONObject item = getCourse(position);
        holder.nameView.setText(item.optString("courseName"));
        holder.describeView.setText(item.optString("description"));
        // learndCount is read as a string; e.g. 120 gives 120人学习.
        holder.learnCountView.setText(String.format("%s人学习", item.optString("learndCount")));
        // Two decimals with a yuan sign, e.g. 99.5 shows as ¥99.50.
        holder.priceView.setText(String.format("¥%.2f", item.optDouble("currentPrice")));
        Glide.with(context).asBitmap().load(item.optString("courseImg")).placeholder(R.mipmap.default_list).into(holder.coverImage);
        /**
         * 设置点击监听
         */
        holder.itemView.setOnClickListener(new CourseClickListener(position));
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public JSONObject getCourse(int position) {
        return courses.get(position);
    }

    /**
     * 课程列表点击监听器
     */
    class CourseClickListener implements View.OnClickListener {
        private int position;

        public CourseClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Passes the position captured at bind time; the listener is looked up when the tap
            // happens, so it can be set after binding.
            if (listener != null) {
                listener.onGridItemClick(v, position);
            }

        }
    }

    public void setListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView coverImage;
        public TextView nameView;//课程name
        public TextView learnCountView;//已学人数
        public TextView priceView;//售价
        public TextView describeView;//描述
        public RelativeLayout rightLayout;
        public LinearLayout buyLayout;

        public CourseViewHolder(View itemView) {
            super(itemView);
            coverImage = (RoundImageView) itemView.findViewById(R.id.leftImg);
            nameView = (TextView) itemView.findViewById(R.id.itemName);
            describeView = (TextView) itemView.findViewById(R.id.describeView);
            learnCountView = (TextView) itemView.findViewById(R.id.total_has);
            priceView = (TextView) itemView.findViewById(R.id.total_money);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.rightLayout);
            buyLayout = (LinearLayout) itemView.findViewById(R.id.buy_layout);
            ViewGroup.LayoutParams rightParams = rightLayout.getLayoutParams();
            ViewGroup.LayoutParams leftParams = coverImage.getLayoutParams();

//            设置封面图的宽高
            int rowPadding = DensityUtils.dpToPx(context, 16);
            // Assumes two columns with three 16dp gaps; e.g. on a 1080 px screen where 16dp is 48
            // px, (1080 - 144) / 2 = 468.
            int itemWidth = (screenWidth - rowPadding * 3) / 2;
            // Keeps a 330:186 shape in integer math, multiplying first: 468 * 186 / 330 = 263, and
            // the image and the right layout share this height.
            leftParams.height = rightParams.height = itemWidth * 186 / 330;
            // Width uses a separate 45dp deduction, so it need not equal itemWidth; with 45dp as
            // 135 px, (1080 - 135) / 2 = 472.
            leftParams.width = rightParams.width = (screenWidth - DensityUtils.dpToPx(context, 45)) / 2;

            // The changed params are set back on both views so that the new sizes take effect.
            rightLayout.setLayoutParams(rightParams);
            coverImage.setLayoutParams(leftParams);

        }
    }
}
