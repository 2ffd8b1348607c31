package com.valronex.adapter.tiezi;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valronex.R;
import com.valronex.common.bean.tiezi.FansInfo;

import java.util.List;

/** A list of users one may @-mention in a post; subclasses show each user (getView). */
public abstract class FansAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<FansInfo> fans;

    protected FansAdapter(Context context, List<FansInfo> fans) {
        this.context = context;
        this.fans = fans;
    }

    /** Loads the user's small head photo into the view, the default avatar while loading or when it fails. */
    static void showAvatar(Context context, FansInfo info, ImageView avatar) {
        Glide.with(context).load(info.smallHeadPhoto).placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar).into(avatar);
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
}
