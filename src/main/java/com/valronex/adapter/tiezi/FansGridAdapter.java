package com.valronex.adapter.tiezi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.valronex.R;
import com.valronex.common.bean.tiezi.FansInfo;
import com.valronex.view.RoundImageView;

import java.util.List;

/** The @-mentioned users of a post being written, as small round avatars (24dp cells) in a grid. */
public class FansGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<FansInfo> fans;

    public FansGridAdapter(Context context, List<FansInfo> fans) {
        this.context = context;
        this.fans = fans;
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
        RoundImageView avatar = (RoundImageView) convertView;
        if (avatar == null) {
            avatar = new RoundImageView(context);
            int size = (int) (22 * context.getResources().getDisplayMetrics().density);
            avatar.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        FansInfo info = fans.get(position);
        avatar.setContentDescription(info.userName);
        Glide.with(context).load(info.smallHeadPhoto).placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar).into(avatar);
        return avatar;
    }
}
