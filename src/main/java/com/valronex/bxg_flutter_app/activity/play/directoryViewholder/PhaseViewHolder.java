/*
 * Renders a first-level phase node as a bold title with an icon on the right. A locked phase shows
 * a lock icon and a grey title whatever its expansion state. Any other phase shows a black title
 * and an up or down arrow chosen from node.isExpanded(). Because the arrow is picked only when the
 * view is built, it reflects the expansion state at that moment.
 */
package com.valronex.bxg_flutter_app.activity.play.directoryViewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.CourseCatalogueBean;
import com.unnamed.b.atv.model.TreeNode;

//第一目录viewholder
public class PhaseViewHolder extends TreeNode.BaseNodeViewHolder<CourseCatalogueBean.CourseCatalogueData> {


    public PhaseViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, CourseCatalogueBean.CourseCatalogueData catalogueData) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_course_section, null, false);
        TextView tvSection = view.findViewById(R.id.tv_section);
        // Passing null makes Android derive the bold face from the default typeface.
        tvSection.setTypeface(null, Typeface.BOLD);
        ImageView imgArrow = view.findViewById(R.id.img_arrow);
        //判断当前目录是否锁定 0:锁定
        if (catalogueData.phaseLockStatus == 0) {
            imgArrow.setImageResource(R.mipmap.icon_phase_lock);
            tvSection.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            tvSection.setTextColor(context.getResources().getColor(R.color.black));
            //判断开合状态
            if (node.isExpanded()) {
                imgArrow.setImageResource(R.mipmap.arrow_gray_up);
            } else {
                imgArrow.setImageResource(R.mipmap.arrow_gray_down);
            }
        }
        // The title is set last, after the lock check, so both branches show numName.
        tvSection.setText(catalogueData.numName);
        return view;
    }
}
