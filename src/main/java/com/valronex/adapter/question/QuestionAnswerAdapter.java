package com.valronex.adapter.question;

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
 * The questions asked in a course or module (QuestionAnswerListFragment): each item is a
 * JSONObject with quesId, title, userName, time and answerCount.
 */
public class QuestionAnswerAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<JSONObject> items;

    public QuestionAnswerAdapter(Context context, List<JSONObject> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The item at the list's position, or null for a header or footer row outside the items. */
    @Override
    public JSONObject getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.layout_item_course_question, parent, false);
        JSONObject item = items.get(position);
        ((TextView) view.findViewById(R.id.titleView)).setText(item.optString("title", ""));
        ((TextView) view.findViewById(R.id.userNameView)).setText(item.optString("userName", ""));
        ((TextView) view.findViewById(R.id.timeView)).setText(item.optString("time", ""));
        ((TextView) view.findViewById(R.id.answerCountView)).setText(item.optInt("answerCount") + "个回答");
        return view;
    }
}
