/*
 * The constructor inflates one check box per type into parent, tags each box with its JSON object,
 * and wires a click handler that keeps the selection single within container before telling the
 * listener. The listener is read at click time, so it may be set after construction.
 */
package com.valronex.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.valronex.R;
import com.valronex.common.callback.OnReportTypeSelectListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The report types ({id, name}) as a column of check boxes added to parent. One type at a time is
 * ticked: ticking one unticks the others, and unticking the ticked one leaves none.
 */
public class ReportTypeSelector {
    private final ViewGroup container;
    private OnReportTypeSelectListener listener;

    public ReportTypeSelector(Activity activity, JSONArray types, ViewGroup parent) {
        container = parent;
        for (int i = 0; i < types.length(); i++) {
            final JSONObject type = types.optJSONObject(i);
            final CheckBox box = (CheckBox) LayoutInflater.from(activity).inflate(R.layout.item_report_type, parent, false);
            box.setText(type.optString("name"));
            box.setTag(type);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChecked already holds the new state, because a CheckBox toggles before its
                    // click listener runs. When the box is on, every other child of container that
                    // is a check box tagged with a JSONObject is unticked.
                    boolean on = box.isChecked();
                    if (on) {
                        for (int j = 0; j < container.getChildCount(); j++) {
                            View other = container.getChildAt(j);
                            if (other != box && other instanceof CheckBox && other.getTag() instanceof JSONObject) {
                                ((CheckBox) other).setChecked(false);
                            }
                        }
                    }
                    // The listener hears the type and whether it is now ticked; on false, no type
                    // is selected.
                    if (listener != null) {
                        listener.onSelect(v, type, on);
                    }
                }
            });
            parent.addView(box);
        }
    }

    public void setOnSelectListener(OnReportTypeSelectListener listener) {
        this.listener = listener;
    }
}
