/*
 * Shows the chosen users as round avatars in a RecyclerView. Each holder wraps one avatar view
 * built in code rather than inflated, and each photo loads through FansAdapter.showAvatar.
 */
package com.valronex.adapter.tiezi;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valronex.common.bean.tiezi.FansInfo;
import com.valronex.view.RoundImageView;

import java.util.List;

/** The users chosen so far on the @-mention screen, as a row of round avatars. */
public class SelectedFansAdapter extends RecyclerView.Adapter<SelectedFansAdapter.Holder> {
    private final Context context;
    /**
     * Held as given, so the owner must notify the adapter after changing the list.
     */
    private final List<FansInfo> fans;

    public SelectedFansAdapter(Context context, List<FansInfo> fans) {
        this.context = context;
        this.fans = fans;
    }

    @Override
    public int getItemCount() {
        return fans.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        RoundImageView avatar = new RoundImageView(context);
        // Avatars are 36dp square with a right gap of a sixth of that size: at density 2.0 the
        // size is 72px and the gap 12px.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.rightMargin = size / 6;
        avatar.setLayoutParams(lp);
        return new Holder(avatar);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FansInfo info = fans.get(position);
        // The user name labels the image for accessibility services.
        holder.avatar.setContentDescription(info.userName);
        FansAdapter.showAvatar(context, info, holder.avatar);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final RoundImageView avatar;

        Holder(RoundImageView avatar) {
            super(avatar);
            this.avatar = avatar;
        }
    }
}
