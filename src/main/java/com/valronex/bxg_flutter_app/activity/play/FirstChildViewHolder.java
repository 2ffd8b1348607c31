/*
 * Builds the node view for a course stage in a tree view. The title shows "phaseName · numName",
 * or only numName when phaseName is empty. A PC-side hint is added for certain catalogue types.
 */
package com.valronex.bxg_flutter_app.activity.play;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.VideoChapterBean;
import com.unnamed.b.atv.model.TreeNode;

public class FirstChildViewHolder extends TreeNode.BaseNodeViewHolder<VideoChapterBean> {

    public FirstChildViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, VideoChapterBean value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_course_stage, null, false);
        TextView tv_stage = view.findViewById(R.id.tv_stage);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        if (TextUtils.isEmpty(value.phaseName)) {
            tv_stage.setText(value.numName);
        } else {
            tv_stage.setText(value.phaseName + " · " + value.numName);
        }
        // Type 3 gets the paper-completion hint, and types 6, 7 and 11 get the view-on-PC hint.
        // Every other type keeps whatever hint text the layout defines.
        if (value.catalogueType == 3) {
            tv_hint.setText("请去PC端完成试卷");
        }else if (value.catalogueType == 6 || value.catalogueType == 7 || value.catalogueType == 11){
            tv_hint.setText("请去PC端查看");
        }
        return view;
    }
}
