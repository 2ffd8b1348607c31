/*
 * Lists the videos of a course as selectable rows and marks the one whose id equals currentVideoId
 * as playing. That row gets blue 18sp text, a gradient outlined background and an animated GIF
 * tinted blue. Every other row gets white 14sp text and a static icon. Rows are inflated fresh on
 * each call, so each row's styling is set from scratch.
 */
package com.valronex.bxg_flutter_app.activity.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class CourseSelectionAdapter extends BaseAdapter {

    private List<VideoChildBean> videoList;
    private Context context;
    /**
     * This value is fixed at construction; a different playing video needs a new adapter or new
     * data.
     */
    private String currentVideoId;

    public CourseSelectionAdapter(Context context, String currentVideoId, List<VideoChildBean> videoList) {
        this.videoList = videoList;
        this.context = context;
        this.currentVideoId = currentVideoId;
    }

    @Override
    public int getCount() {
        // Reads the caller's list live; it must not be null.
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_selections, parent, false);
        TextView tvName = view.findViewById(R.id.tv_name);
        ImageView img_play_state = view.findViewById(R.id.img_play_state);
        LinearLayout lt_container = view.findViewById(R.id.lt_container);
        VideoChildBean videoBean = videoList.get(position);
        tvName.setText(videoBean.numName);
        boolean isCurrentVideo;
        // The row's id is ccVideoId when present. recordVideoId is used only when ccVideoId is
        // null. An empty but non-null ccVideoId is still compared as is.
        if (videoBean.ccVideoId != null) {
            isCurrentVideo = TextUtils.equals(currentVideoId,videoBean.ccVideoId);
        }else {
            isCurrentVideo = TextUtils.equals(currentVideoId,videoBean.recordVideoId);
        }
        // Both branches set the color, background, size and icon, so no styling from another state
        // can carry over.
        if (isCurrentVideo) {
            tvName.setTextColor(context.getResources().getColor(R.color.blue));
            lt_container.setBackgroundResource(R.drawable.gradient_0d40c0ff_2_1a4080ff_stroke);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            Glide.with(context).asGif().load(R.mipmap.video_cell_icon_isplaying_gif_white).into(img_play_state);
            img_play_state.setColorFilter(context.getResources().getColor(R.color.blue));
        }else {
            tvName.setTextColor(context.getResources().getColor(R.color.white));
            lt_container.setBackgroundResource(R.drawable.bg_r_8_s_fff_p_10);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            img_play_state.setImageResource(R.mipmap.selection_playing);
        }
        return view;
    }
}
