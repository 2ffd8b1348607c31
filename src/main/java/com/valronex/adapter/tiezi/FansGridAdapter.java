/*
 * Shows each user of the shared fans list as a round avatar in a grid cell, reusing a recycled
 * cell or building a new one, and loads the photo through FansAdapter.showAvatar.
 */
package com.valronex.adapter.tiezi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.valronex.common.bean.tiezi.FansInfo;
import com.valronex.view.RoundImageView;

import java.util.List;

/** The @-mentioned users of a post being written, as small round avatars (24dp cells) in a grid. */
public class FansGridAdapter extends FansAdapter {
    public FansGridAdapter(Context context, List<FansInfo> fans) {
        super(context, fans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoundImageView avatar = (RoundImageView) convertView;
        if (avatar == null) {
            avatar = new RoundImageView(context);
            // Cells are 22dp square, which is 44px at density 2.0.
            int size = (int) (22 * context.getResources().getDisplayMetrics().density);
            avatar.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        FansInfo info = fans.get(position);
        // The user name labels the image for accessibility services.
        avatar.setContentDescription(info.userName);
        showAvatar(context, info, avatar);
        return avatar;
    }
}
