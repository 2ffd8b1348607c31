/*
 * Binds a list of JSON answer records to list rows, each showing a module-prefixed title, up to
 * two tag labels and a time. The adapter keeps the caller's list by reference, so the caller
 * changes it and then notifies the adapter. getView recycles rows through a ViewHolder stored as
 * the view's tag.
 */
package com.valronex.adapter.answer;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectedAnswerAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    // 答案列表
    private List<JSONObject> items;

    public CollectedAnswerAdapter(Context context, List<JSONObject> myQuestions) {
        super();
        this.context = context;
        this.items = myQuestions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Typed accessor behind getItem and getView; throws IndexOutOfBoundsException for a position
     * outside the list.
     */
    public JSONObject getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A fresh row is inflated and its child views cached once; a recycled row reuses the
        // holder saved in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.layout_item_myanswer_for_collect, null);
            holder.titleView = (TextView) view.findViewById(R.id.titleView);
            holder.moduleLayout = (LinearLayout) view.findViewById(R.id.moduleNameLayout);
            holder.timeView = (TextView) view.findViewById(R.id.timeView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        JSONObject json = getItemAt(position);
        try {
            // 所属模块
            String moduleName = "【" + json.optString("moduleName", "") + "】";
            SpannableString moduleNameString = new SpannableString(String.format("%s%s", moduleName, json.optString("title", "")));
            // 模块名称 字体变色
            moduleNameString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, moduleName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            moduleNameString.setSpan(new AbsoluteSizeSpan(12, true), 0, moduleName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(moduleNameString);
        } catch (Exception e) {
            // If styling fails, the row still shows the plain title.
            holder.titleView.setText(json.optString("title"));
        }
        // Tags from a recycled row are cleared first; otherwise labels from an earlier record
        // would stay next to the new ones.
        try {
            // 标签列表
            holder.moduleLayout.removeAllViews();
            JSONArray tagList = json.optJSONArray("tagList");
            if (tagList != null && tagList.length() > 0) {
                // At most the first two tags are shown. An entry that is not a JSON object yields
                // null, and the optString call after it throws; the catch logs this and keeps the
                // labels already added.
                for (int i = 0; i < tagList.length() && i < 2; i++) {
                    JSONObject item = tagList.optJSONObject(i);
                    View labelView = LayoutInflater.from(context).inflate(R.layout.view_label4_answer, null);
                    TextView labelName = (TextView) labelView.findViewById(R.id.labelView);
                    labelName.setText(item.optString("tagName"));
                    holder.moduleLayout.addView(labelView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.timeView.setText(json.optString("time", ""));
        return view;
    }

    public class ViewHolder {
        // 标题
        public TextView titleView;
        // 标签列表
        public LinearLayout moduleLayout;
        // 回答时间
        public TextView timeView;
    }
}
