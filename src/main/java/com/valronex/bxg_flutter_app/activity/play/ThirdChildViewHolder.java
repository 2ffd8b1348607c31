/*
 * Builds the tree-node view for one third-level catalogue entry from the item_knowledge layout. An
 * entry marked isPlaying gets an animated GIF icon tinted blue and a blue title. Otherwise
 * catalogueType picks the icon and whether the hint is shown. The status string "0", "1" or "2"
 * picks the progress label. `context` comes from the TreeNode.BaseNodeViewHolder superclass, and a
 * new view is inflated for every node.
 */
package com.valronex.bxg_flutter_app.activity.play;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;
import com.bumptech.glide.Glide;
import com.unnamed.b.atv.model.TreeNode;

/**
 * 三级目录
 */
public class ThirdChildViewHolder extends TreeNode.BaseNodeViewHolder<VideoChildBean> {


    public ThirdChildViewHolder(Context context){
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node,VideoChildBean videoChildBean) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.item_knowledge,null,false);
        ImageView imgPlay=view.findViewById(R.id.img_play);
        TextView tvHint=view.findViewById(R.id.tv_hint);
        TextView tvStatus=view.findViewById(R.id.tv_status);
        TextView tvKnowledge=view.findViewById(R.id.tv_knowledge);
        int catalogueType = videoChildBean.catalogueType;
        // On the playing branch, the hint visibility is never set, so it keeps whatever the layout
        // declares.
        if(videoChildBean.isPlaying){
            // Glide loads the GIF into imgPlay asynchronously, and the color filter tints whatever
            // it draws blue.
            Glide.with(context).asGif().load(R.mipmap.video_cell_icon_isplaying_gif_white).into(imgPlay);
            imgPlay.setColorFilter(context.getResources().getColor(R.color.blue));
            tvKnowledge.setTextColor(context.getResources().getColor(R.color.blue));
        }else {
            tvKnowledge.setTextColor(context.getResources().getColor(R.color.black));
            if(catalogueType==6){ //单元测试
                tvHint.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.mipmap.icon_unit_test);
            }else if(catalogueType==7){ //课后练习
                tvHint.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.mipmap.icon_course_practice);
            }else if(catalogueType==10){ //课件
                tvHint.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.mipmap.icon_file);
            }else {
                tvHint.setVisibility(View.GONE);
                imgPlay.setImageResource(R.mipmap.playing_select_n);
            }
        }
        tvKnowledge.setText(videoChildBean.numName);

        String videoStatus=videoChildBean.status;
        // TextUtils.equals accepts null. A null status or any value outside "0"–"2" leaves the
        // status text as the layout set it.
        if(TextUtils.equals(videoStatus,"0")){
            tvStatus.setText("");
        }else if(TextUtils.equals(videoStatus,"1")){
            tvStatus.setText("未学完");
        }else if(TextUtils.equals(videoStatus,"2")){
            tvStatus.setText("已学完");
        }
        return view;
    }
}
