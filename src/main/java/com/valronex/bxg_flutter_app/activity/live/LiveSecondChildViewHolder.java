/*
 * Draws one live session as a node in a tree view, using the item_live_detail row layout that
 * LiveCourseListAdapter's child rows also use. It fills in the title, a start–end time and a
 * badge. Unlike that adapter, it shows the badge only for playback or a liveRealStatus of 1 and
 * ignores livePlanStatus.
 */
package com.valronex.bxg_flutter_app.activity.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.VideoChapterBean;
import com.unnamed.b.atv.model.TreeNode;

public class LiveSecondChildViewHolder extends TreeNode.BaseNodeViewHolder<VideoChapterBean.ThirdChildData> {
    public LiveSecondChildViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, VideoChapterBean.ThirdChildData dir) {
        // The view is inflated with no parent, so the width is set explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_detail, null, false);
        TextView tv_knowledge = view.findViewById(R.id.tv_knowledge);
        LinearLayout lt_container = view.findViewById(R.id.lt_container);
        // Row width is the screen width minus 48dp; height wraps content.
        lt_container.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(48), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_status = view.findViewById(R.id.tv_status);
        TextView tv_time = view.findViewById(R.id.tv_time);
        tv_knowledge.setText(dir.numName);
        // Only the last five characters of endTime are shown; a null endTime or one shorter than
        // five characters makes substring throw.
        tv_time.setText(dir.startTime + "-" + dir.endTime.substring(dir.endTime.length() - 5));
        if (dir.playBackFlag || dir.liveRealStatus == 1) {
            tv_status.setVisibility(View.VISIBLE);
        } else {
            tv_status.setVisibility(View.GONE);
        }
        // Only live sessions restyle the badge; a playback-only session keeps the layout's default
        // text.
        if (dir.liveRealStatus == 1) {
            tv_status.setText("直播中");
            tv_status.setBackground(context.getResources().getDrawable(R.drawable.bg_r_4_s_blue));
            tv_status.setTextColor(context.getResources().getColor(R.color.white));
        }
        return view;
    }
}
