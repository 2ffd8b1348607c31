/*
 * Lists the videos a viewer can switch between during playback. The video whose recordVideoId
 * equals currentVideoId is highlighted with blue 18sp text, a framed background and an animated
 * GIF tinted blue. Every other video gets white 14sp text, a plain background and a static icon.
 * currentVideoId is set only in the constructor.
 */
package com.valronex.bxg_flutter_app.activity.live;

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

public class LivePlaySelectionAdapter extends BaseAdapter {

    private Context context;

    private List<VideoChildBean> videoList;
    private String currentVideoId;

    public LivePlaySelectionAdapter(Context context, String currentVideoId, List<VideoChildBean> videoList) {
        this.videoList = videoList;
        this.context = context;
        this.currentVideoId = currentVideoId;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so callers cannot get videos through these
        // methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the blue tint from a highlighted row never
        // reaches others.
        View view = LayoutInflater.from(context).inflate(R.layout.item_selections, parent, false);

        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView img_play_state = view.findViewById(R.id.img_play_state);
        LinearLayout lt_container = view.findViewById(R.id.lt_container);
        VideoChildBean data = videoList.get(position);
        tv_name.setText(data.liveName);
        // TextUtils.equals treats two nulls as equal, so a null currentVideoId highlights every
        // video whose recordVideoId is null.
        if (TextUtils.equals(currentVideoId, data.recordVideoId)) {//当前播放视频
            tv_name.setTextColor(context.getResources().getColor(R.color.blue));
            lt_container.setBackgroundResource(R.drawable.gradient_0d40c0ff_2_1a4080ff_stroke);
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            Glide.with(context).asGif().load(R.mipmap.video_cell_icon_isplaying_gif_white).into(img_play_state);
            // The colour filter tints the white GIF blue.
            img_play_state.setColorFilter(context.getResources().getColor(R.color.blue));
        } else {
            tv_name.setTextColor(context.getResources().getColor(R.color.white));
            lt_container.setBackgroundResource(R.drawable.bg_r_8_s_fff_p_10);
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            img_play_state.setImageResource(R.mipmap.selection_playing);
        }
        return view;
    }

}
