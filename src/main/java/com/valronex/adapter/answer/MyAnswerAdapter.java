/*
 * Binds a list of JSON answer records to rows showing title, subject name and time, recycling rows
 * through a ViewHolder kept in each view's tag. The caller's list is held by reference, so changes
 * to it appear after the caller notifies the adapter.
 */
package com.valronex.adapter.answer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valronex.R;

import java.util.List;

import org.json.JSONObject;

public class MyAnswerAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    // 答案列表
    private List<JSONObject> items;

    public MyAnswerAdapter(Context context, List<JSONObject> myQuestions) {
        super();
        this.context = context;
        this.items = myQuestions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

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
        // Only a new row is inflated and looked up; a recycled one takes the cached holder from
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.layout_item_myanswer, null);
            holder.titleView = (TextView) view.findViewById(R.id.titleView);
            holder.menuNameView = (TextView) view.findViewById(R.id.menuNameView);
            holder.timeView = (TextView) view.findViewById(R.id.timeView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        JSONObject json = getItemAt(position);
        // Each field has an empty default, so a missing key shows nothing. All three views are set
        // on every bind, so no text from a recycled row remains.
        holder.titleView.setText(json.optString("title", ""));
        // The subject name is prefixed with the label "学科：", so a missing menuName shows the label
        // alone.
        holder.menuNameView.setText(String.format("学科：%s", json.optString("menuName", "")));
        holder.timeView.setText(json.optString("time", ""));
        return view;
    }

    public class ViewHolder {
        // 标题
        public TextView titleView;
        // 学科名称
        public TextView menuNameView;
        // 时间
        public TextView timeView;
    }
}
