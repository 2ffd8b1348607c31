/*
 * Renders a second-level chapter node in the tree view. It uses the same type-3 homework versus
 * knowledge layout split as SingleChapterDirectoryAdapter, with homework titles grey and showing
 * the hint, and others black. It does not compute selection itself; it reads isCateSelect as
 * already stored in the bean, and SingleChapterDirectoryAdapter.getView is one place that writes
 * it. The hint text is never set here, so the layout's own text appears.
 */
package com.valronex.bxg_flutter_app.activity.play.directoryViewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.VideoChapterBean;
import com.unnamed.b.atv.model.TreeNode;

//第二目录viewholder
public class ChapterViewHolder extends TreeNode.BaseNodeViewHolder<VideoChapterBean> {


    public ChapterViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, VideoChapterBean videoChapterBean) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (videoChapterBean.catalogueType == 3) {
            // A new view is inflated with no parent for each node. The ids below must exist in
            // both layouts.
            view = inflater.inflate(R.layout.item_homework, null, false);
        } else {
            view = inflater.inflate(R.layout.item_knowledge, null, false);
        }
        ImageView imgPlay = view.findViewById(R.id.img_play);
        TextView tvHint = view.findViewById(R.id.tv_hint);
        RelativeLayout ltContainer = view.findViewById(R.id.lt_container);
        TextView tvStatus = view.findViewById(R.id.tv_status);
        TextView tvKnowledge = view.findViewById(R.id.tv_knowledge);

        //设置选中目录的背景
        if (videoChapterBean.isCateSelect) {
            ltContainer.setBackground(context.getResources().getDrawable(R.drawable.gradient_f00059ff_2_ffffff));
        } else {
            ltContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        //根据类型设置文字颜色和提示
        if(videoChapterBean.catalogueType == 3){
            tvKnowledge.setTextColor(context.getResources().getColor(R.color.gray));
            tvHint.setVisibility(View.VISIBLE);
        }else{
            tvHint.setVisibility(View.GONE);
            tvKnowledge.setTextColor(context.getResources().getColor(R.color.black));
        }

        // The icon and status are always hidden, so a chapter row shows only its title and, for
        // type 3, the hint.
        imgPlay.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        // The typeface is reset to normal weight, unlike phase titles, which are bold.
        tvKnowledge.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        tvKnowledge.setText(videoChapterBean.numName);
        return view;
    }
}
