/*
 * Flattens a banner list and three course lists into one row list of int triples. The row list is
 * rebuilt on every getItemCount call, and getItemViewType and onBindViewHolder index into it by
 * position. The first section gives one full row per course. The other two give one row per
 * FirstPageJiuyeInfo, each holding a left and right course. Taps on banners, "more" and courses
 * all go to one HomeItemListener.
 */
package com.valronex.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valronex.R;
import com.valronex.common.bean.course.FirstPageJiuyeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The first page's list: the banner row, then the career courses (one per row), the boutique and
 * the free micro courses (rows of two, FirstPageJiuyeInfo.leftInfo/rightInfo), each under a header
 * with "more". The lists belong to the caller, which refills them and notifies.
 */
public class HomeCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CAREER = 2;
    private static final int TYPE_PAIR = 3;

    private final Context context;
    private final List<String> bannerImages;
    /**
     * The caller's three lists are kept in order, so a list's index here is the section number
     * stored in rows and passed to onMoreClick.
     */
    private final List<List<FirstPageJiuyeInfo>> sections = new ArrayList<>();
    private final int[] sectionTitles = {R.string.home_career_course, R.string.home_boutique_micro_course, R.string.home_free_micro_course};
    /** Each row: {view type, section (0 career, 1 boutique, 2 free), index in that section}. */
    private final List<int[]> rows = new ArrayList<>();
    private HomeItemListener itemListener;

    public HomeCourseAdapter(Context context, List<String> bannerImages, List<FirstPageJiuyeInfo> careerCourses,
                             List<FirstPageJiuyeInfo> boutiqueCourses, List<FirstPageJiuyeInfo> freeCourses) {
        this.context = context;
        this.bannerImages = bannerImages;
        sections.add(careerCourses);
        sections.add(boutiqueCourses);
        sections.add(freeCourses);
    }

    public void setItemListener(HomeItemListener itemListener) {
        this.itemListener = itemListener;
    }

    private void buildRows() {
        rows.clear();
        // For example, 3 banners, 2 career courses, no boutique entries and 3 free entries give 8
        // rows. They are banner, career header, 2 career rows, free header and 3 pair rows. An
        // empty section gets neither a header nor rows.
        if (!bannerImages.isEmpty()) rows.add(new int[]{TYPE_BANNER, 0, 0});
        for (int s = 0; s < sections.size(); s++) {
            if (sections.get(s).isEmpty()) continue;
            rows.add(new int[]{TYPE_HEADER, s, 0});
            for (int i = 0; i < sections.get(s).size(); i++) {
                rows.add(new int[]{s == 0 ? TYPE_CAREER : TYPE_PAIR, s, i});
            }
        }
    }

    @Override
    public int getItemCount() {
        // Rebuilding here means that after the caller refills its lists and notifies, the row list
        // already matches when RecyclerView next asks for types and binds.
        buildRows();
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[0];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than banner, header or career falls through to the two-course pair
        // layout.
        int layout = viewType == TYPE_BANNER ? R.layout.item_home_banner : viewType == TYPE_HEADER ? R.layout.item_home_section
                : viewType == TYPE_CAREER ? R.layout.layout_jiuye_course_item : R.layout.item_home_course_pair;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int[] row = rows.get(position);
        View v = holder.itemView;
        if (row[0] == TYPE_BANNER) {
            LinearLayout container = v.findViewById(R.id.banner_container);
            // The banner images are rebuilt on each bind, so the row never keeps stale images from
            // an earlier bind.
            container.removeAllViews();
            for (int i = 0; i < bannerImages.size(); i++) {
                // The index is copied into a final local for each image, so each click reports its
                // own banner's position.
                final int id = i;
                ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_home_banner_image, container, false);
                Glide.with(context).load(bannerImages.get(i)).placeholder(R.mipmap.default_list).into(image);
                image.setOnClickListener(view -> { if (itemListener != null) itemListener.onBannerClick(id); });
                container.addView(image);
            }
        } else if (row[0] == TYPE_HEADER) {
            ((TextView) v.findViewById(R.id.section_title)).setText(sectionTitles[row[1]]);
            // row[1] is the section index: 0 career, 1 boutique, 2 free.
            v.findViewById(R.id.section_more).setOnClickListener(view -> { if (itemListener != null) itemListener.onMoreClick(row[1]); });
        } else if (row[0] == TYPE_CAREER) {
            final FirstPageJiuyeInfo info = sections.get(0).get(row[2]);
            ((TextView) v.findViewById(R.id.itemName)).setText(info.courseName);
            ((TextView) v.findViewById(R.id.describeView)).setText(info.description);
            ((TextView) v.findViewById(R.id.total_money)).setText(String.format("¥%.2f", info.currentPrice));
            ((TextView) v.findViewById(R.id.total_has)).setText(context.getString(R.string.home_learned_count, info.learndCount));
            Glide.with(context).load(info.courseImg).placeholder(R.mipmap.default_list).into((ImageView) v.findViewById(R.id.leftImg));
            v.setOnClickListener(view -> { if (itemListener != null) itemListener.onCourseClick(info); });
        } else {
            // A pair row indexes into its own section's list; row[2] counts pairs, not single
            // courses.
            FirstPageJiuyeInfo pair = sections.get(row[1]).get(row[2]);
            bindHalf(v.findViewById(R.id.left_course), pair.leftInfo);
            bindHalf(v.findViewById(R.id.right_course), pair.rightInfo);
        }
    }

    /** One course of a two-course row; the right half of an odd last row stays empty. */
    private void bindHalf(View half, final FirstPageJiuyeInfo info) {
        // INVISIBLE rather than GONE keeps the empty half's space in the row.
        half.setVisibility(info == null ? View.INVISIBLE : View.VISIBLE);
        // A null half keeps the texts and listener left from an earlier bind, but it is invisible.
        if (info == null) return;
        ((TextView) half.findViewById(R.id.course_name)).setText(info.courseName);
        ((TextView) half.findViewById(R.id.course_count)).setText(context.getString(R.string.home_learned_count, info.learndCount));
        Glide.with(context).load(info.courseImg).placeholder(R.mipmap.default_list).into((ImageView) half.findViewById(R.id.course_img));
        half.setOnClickListener(view -> { if (itemListener != null) itemListener.onCourseClick(info); });
    }

    public interface HomeItemListener {
        /** position is the banner's index in the banner list. */
        void onBannerClick(int position);

        /** type: 0 career, 1 boutique micro courses, 2 free micro courses. */
        void onMoreClick(int type);

        void onCourseClick(FirstPageJiuyeInfo info);
    }
}
