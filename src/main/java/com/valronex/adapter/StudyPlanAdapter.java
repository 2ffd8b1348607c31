/*
 * Shows study plan chapters, held as JSONObject records, through a BaseAdapter. getView reuses
 * convertView and keeps its TextViews in a StudyPlanViewHolder stored as the row's tag, then fills
 * the title and lesson counts from the record's keys. setData swaps in a new list, while
 * appendData adds to the current one, and both then call notifyDataSetChanged.
 */
package com.valronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valronex.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 学习计划列表adapter
 */
public class StudyPlanAdapter extends BaseAdapter {
    private List<JSONObject> items;
    private Context context;


    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public StudyPlanAdapter(List<JSONObject> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public JSONObject getItemAt(int position) {
        // Returns null instead of throwing when position is past the end; getItem goes through
        // this as well.
        return position < items.size() ? items.get(position) : null;
    }


    @Override
    public long getItemId(int i) {
        // Item ids are just positions, so they change whenever rows shift.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudyPlanViewHolder holder = null;
        if (convertView == null) {
            // On first use of this row, inflate it and cache the looked-up views on its tag for
            // later reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_study_plan_item, null);
            holder = new StudyPlanViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.countView = (TextView) convertView.findViewById(R.id.courseCount);
            holder.blockView = (TextView) convertView.findViewById(R.id.block_view);
            convertView.setTag(holder);
        } else {
            holder = (StudyPlanViewHolder) convertView.getTag();
        }
        JSONObject item = getItemAt(position);
        holder.titleView.setText(item.optString("charpter_name"));
        // Missing counts fall back to 0; e.g. video_count 12 and learned_count 3 give 共12课时
        // 已学习3课时.
        holder.countView.setText("共" + item.optString("video_count", "0") + "课时  " + "已学习" + item.optString("learned_count", "0") + "课时");
        // Only the first row shows blockView; the else branch hides it again on reused rows.
        if (position == 0) {
            holder.blockView.setVisibility(View.VISIBLE);
        } else {
            holder.blockView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setData(List<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendData(List<JSONObject> newItems) {
        // Adds into the list currently held, which is the caller's own list object if it came from
        // the constructor or setData.
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public class StudyPlanViewHolder {
        TextView titleView;
        TextView countView;
        TextView blockView;
    }
}
