/*
 * Renders one list row per chapter. Type 3 uses the homework layout; every other type uses the
 * knowledge layout. On each getView it works out whether the chapter holds the video now playing
 * by matching videoIds across the chapter's third-level children, then stores the answer in the
 * chapter bean's isCateSelect flag and highlights the row from it. The constructor keeps the
 * caller's list and current-play bean as given.
 */
package com.valronex.bxg_flutter_app.activity.play;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.VideoChapterBean;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;

import java.util.List;

public class SingleChapterDirectoryAdapter extends BaseAdapter {

    private Context context;
    private List<VideoChapterBean> chapterBeanList;
    private VideoChildBean currentPlayData;

    /**
     * currentPlayData must not be null if any chapter has videos under its children, because
     * getView reads its videoId.
     */
    public SingleChapterDirectoryAdapter(List<VideoChapterBean> childBeans, Context context, VideoChildBean currentPlayData) {
        chapterBeanList = childBeans;
        this.context = context;
        this.currentPlayData = currentPlayData;
    }

    @Override
    public int getCount() {
        return chapterBeanList.size()
                ;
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
        LayoutInflater inflater = LayoutInflater.from(context);
        VideoChapterBean chapterData = chapterBeanList.get(position);
        View view;
        if (chapterData.catalogueType == 3) {
            // A new row is inflated on every call with no parent, so convertView is never reused.
            view = inflater.inflate(R.layout.item_homework, null, false);
        } else {
            view = inflater.inflate(R.layout.item_knowledge, null, false);
        }
        ImageView imgPlay = view.findViewById(R.id.img_play);
        TextView tvHint = view.findViewById(R.id.tv_hint);
        RelativeLayout ltContainers = view.findViewById(R.id.lt_container);
        TextView tvStatus = view.findViewById(R.id.tv_status);
        TextView tvKnowledge = view.findViewById(R.id.tv_knowledge);
        // Both layouts must contain every id looked up above, or findViewById returns null and the
        // calls below throw.
        View line = view.findViewById(R.id.line_last);
        line.setVisibility(View.GONE);

        tvKnowledge.setMaxLines(1);
        // The flag is reset first so that a chapter which no longer holds the playing video loses
        // its highlight. ChapterViewHolder reads the same flag.
        chapterData.isCateSelect = false;
        if(chapterData.children != null){
            for(VideoChapterBean.ThirdChildData thirdChild : chapterData.children){
                // A third-level child with null children is skipped, so videos listed under later
                // children are still checked. For example, with children [A(null), B(video 5)] and
                // video 5 playing, the row is selected.
                if(thirdChild.children == null){
                    continue;
                }
                for(VideoChildBean videoChild : thirdChild.children){
                    // Once the flag is true, later matches leave it unchanged, but the loops still
                    // run to the end.
                    if(!chapterData.isCateSelect && videoChild.videoId == currentPlayData.videoId){
                        chapterData.isCateSelect = true;
                    }
                }
            }
        }

        if (chapterData.isCateSelect) {
            ltContainers.setBackground(context.getResources().getDrawable(R.drawable.gradient_f00059ff_2_ffffff));
        } else {
            ltContainers.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        if (chapterData.catalogueType == 3) {
            tvKnowledge.setTextColor(context.getResources().getColor(R.color.gray));
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText("请去PC端完成试卷");
        } else {
            tvHint.setVisibility(View.GONE);
            tvKnowledge.setTextColor(context.getResources().getColor(R.color.black));
            // Only non-homework titles get a 260dp width cap, converted to pixels by SizeUtils.
            tvKnowledge.setMaxWidth(SizeUtils.dp2px(260));
        }

        // The play icon and status are always hidden here, so a row shows only its title and, for
        // homework, the hint.
        imgPlay.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        tvKnowledge.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        tvKnowledge.setText(chapterData.numName);
        return view;
    }
}
