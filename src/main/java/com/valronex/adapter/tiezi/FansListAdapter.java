package com.valronex.adapter.tiezi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valronex.R;
import com.valronex.common.bean.tiezi.FansInfo;
import com.valronex.view.RoundImageView;

import java.util.List;
import java.util.Map;

/** The users one may @-mention: avatar, name, and a tick when the user is among the selected ones. */
public class FansListAdapter extends BaseAdapter {
    private final Context context;
    private final List<FansInfo> fans;
    private final Map<String, FansInfo> selected;

    public FansListAdapter(Context context, List<FansInfo> fans, Map<String, FansInfo> selected) {
        this.context = context;
        this.fans = fans;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return fans.size();
    }

    @Override
    public FansInfo getItem(int position) {
        return fans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_remind_fans, parent, false);
        }
        FansInfo info = fans.get(position);
        RoundImageView avatar = convertView.findViewById(R.id.fans_avatar);
        Glide.with(context).load(info.smallHeadPhoto).placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar).into(avatar);
        ((TextView) convertView.findViewById(R.id.fans_name)).setText(info.userName);
        ((CheckBox) convertView.findViewById(R.id.fans_check)).setChecked(selected.containsKey(info.userId));
        return convertView;
    }
}
