/*
 * Shows each selectable user as an inflated row of avatar, name and checkbox, with the tick taken
 * from a map of chosen users keyed by user id.
 */
package com.valronex.adapter.tiezi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.tiezi.FansInfo;
import com.valronex.view.RoundImageView;

import java.util.List;
import java.util.Map;

/** The users one may @-mention: avatar, name, and a tick when the user is among the selected ones. */
public class FansListAdapter extends FansAdapter {
    /**
     * Held as passed, so changes the caller makes to the map show on the next bind.
     */
    private final Map<String, FansInfo> selected;

    public FansListAdapter(Context context, List<FansInfo> fans, Map<String, FansInfo> selected) {
        super(context, fans);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_remind_fans, parent, false);
        }
        // The checkbox is set on every bind from whether the map holds this user's id, so a
        // recycled row never keeps another user's tick.
        FansInfo info = fans.get(position);
        RoundImageView avatar = convertView.findViewById(R.id.fans_avatar);
        showAvatar(context, info, avatar);
        ((TextView) convertView.findViewById(R.id.fans_name)).setText(info.userName);
        ((CheckBox) convertView.findViewById(R.id.fans_check)).setChecked(selected.containsKey(info.userId));
        return convertView;
    }
}
