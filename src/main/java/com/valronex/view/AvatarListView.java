package com.valronex.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.valronex.R;
import com.valronex.common.listener.OnAvatarClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A row of small round avatars built from a JSON array of users ({smallHeadPhoto, userId}) and put
 * into parent as its only content; the post detail shows who liked the post with it.
 */
public class AvatarListView {
    /** At most this many avatars are shown. */
    public static final int MAX_COUNT = 8;

    private OnAvatarClickListener listener;

    public AvatarListView(Context context, JSONArray users, ViewGroup parent) {
        parent.removeAllViews();
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < users.length() && i < MAX_COUNT; i++) {
            final JSONObject user = users.optJSONObject(i);
            RoundImageView avatar = new RoundImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = margin;
            Glide.with(context).load(user.optString("smallHeadPhoto", "")).placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar).into(avatar);
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAvatarClick(v, user);
                    }
                }
            });
            parent.addView(avatar, lp);
        }
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        this.listener = listener;
    }
}
