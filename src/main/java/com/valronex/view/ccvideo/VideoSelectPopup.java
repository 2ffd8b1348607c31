/*
 * Shows the episodes of a video list in a dark translucent panel docked to the right edge of the
 * screen, with a title header above the items. The constructor builds the panel, the ListView and
 * its adapter once. The adapter binds each VideoChild name, optionally numbered, and marks the row
 * at selectedIndex with a playing icon and the main colour. Callers set selectedIndex, then call
 * showAtAnchor to display the panel scrolled toward it, or call refresh to move the highlight
 * while the panel is open. Taps go straight to the listener passed to setOnItemClickListener.
 */
package com.valronex.view.ccvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.ccvedio.util.FormatUtils;
import com.valronex.common.bean.VideoChild;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.ScreenUtils;

import java.util.List;

/**
 * 视频显示 图层
 */
public class VideoSelectPopup {

    private Context context;

    /**
     * This is the caller's list itself; the adapter reads it on every bind, so its current
     * contents decide what refresh shows.
     */
    private List<VideoChild> videoList;

    private int selectedIndex;  //当前选中的位置

    /**
     * When true, each title gets a two-digit, one-based prefix.
     */
    private boolean showNumbers = false;

    private PopupWindow popupWindow;
    private ListView listView;

    /**
     * Panel width in pixels, used both to size the window and to push it against the right edge of
     * the screen.
     */
    private int popupWidth = 0;
    private int screenWidth = 0;

    private VideoListAdapter adapter;

    /**
     * The width is two thirds of the given height, in integer pixels: a height of 900 gives a
     * popupWidth of 600, while the window keeps the full height.
     */
    public VideoSelectPopup(Context ctx, int height, List<VideoChild> videos) {
        this.context = ctx;
        this.videoList = videos;

        // 获取屏幕的宽度
        screenWidth = ScreenUtils.getScreenWidth(ctx);
        // 设置视频列表图层的宽度
        popupWidth = 2 * height / 3;

        // 动态设置布局
        RelativeLayout mLayout = new RelativeLayout(ctx);
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.setLayoutParams(mParams);
        // 靠右显示
        mLayout.setGravity(Gravity.RIGHT);

        // 动态设置列表
        listView = new ListView(ctx);
        // The header is added before setAdapter so that it stays part of the list.
        listView.addHeaderView(createHeaderView());
        listView.setPadding(0, FormatUtils.dpToPx(ctx, 3), 0, FormatUtils.dpToPx(ctx, 3));
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayout.addView(listView, lParams);
        //设置适配器
        adapter = new VideoListAdapter();
        listView.setAdapter(adapter);
        //设置窗体
        popupWindow = new PopupWindow(mLayout, popupWidth, height);
        //设置阴影效果
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(178, 0, 0, 0)));

    }

    /**
     * 设置是否显示序号
     *
     * @param showNumbers
     */
    public void setShowNumbers(boolean showNumbers) {
        this.showNumbers = showNumbers;
    }


    /**
     * 创建头部
     *
     * @return
     */
    private View createHeaderView() {
        RelativeLayout r = new RelativeLayout(context);

        // The header is 45 dp tall, with a 40 dp title centred in it and a 1 dp divider along its
        // bottom edge.
        r.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(context, 45.0F)));

        TextView tView = new TextView(context);
        tView.setText("选集");
        tView.setTextColor(context.getResources().getColor(R.color.white));
        tView.setTextSize(15);
        tView.setPadding(DensityUtils.dpToPx(context, 15.0F), 0, 0, 0);
        tView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 40.0F));
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        tView.setLayoutParams(p);
        r.addView(tView);

        View dividerView = new View(context);
        dividerView.setBackgroundColor(Color.parseColor("#77333333"));
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 1.0F));
        ps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerView.setLayoutParams(ps);
        r.addView(dividerView);
        return r;
    }

    /**
     * 创建底部
     *
     * @return
     */
    private View createFooterView() {
        RelativeLayout r = new RelativeLayout(context);
        r.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(context, 45.0F)));
        TextView tView = new TextView(context);
        tView.setText("已经到底啦~");
        tView.setTextColor(context.getResources().getColor(R.color.white));
        tView.setTextSize(12);
        tView.setPadding(DensityUtils.dpToPx(context, 15.0F), 0, 0, 0);
        tView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 40.0F));
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        tView.setLayoutParams(p);
        r.addView(tView);
        View dividerView = new View(context);
        dividerView.setBackgroundColor(Color.parseColor("#77333333"));
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 1.0F));
        ps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerView.setLayoutParams(ps);
        r.addView(dividerView);
        return r;
    }


    /**
     * 设置item点击的监听
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(
            AdapterView.OnItemClickListener onItemClickListener) {
        // Positions given to this listener count the header row first, so the video at index i
        // arrives as position i + 1.
        listView.setOnItemClickListener(onItemClickListener);
    }


    public void showAtAnchor(View v) {
        // Placed at x = screenWidth - popupWidth from the left, so the panel's right edge meets
        // the screen's right edge: a 1920 px screen and a 600 px panel give x = 1320.
        popupWindow.showAtLocation(v, Gravity.LEFT, screenWidth - popupWidth, 0);
        // Focus and outside touch are set after showing; the update call below applies them to the
        // visible window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 刷新状态
        popupWindow.update();
        // 设置顶端显示位置
        listView.setSelection(selectedIndex);

    }

    /**
     * 关闭popupWindow
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 是否正在显示
     *
     * @return
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }


    class VideoListAdapter extends BaseAdapter {

        @Override
        public Object getItem(int i) {
            return getChild(i);
        }

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public VideoChild getChild(int position) {
            return videoList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, and the holder caches the two child views so that a reused row
            // skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.single_video_info, null);
                holder = new ViewHolder();
                holder.playingIcon = (ImageView) convertView.findViewById(R.id.video_playing_icon);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_single_video_info);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            try {
                VideoChild child = videoList.get(position);
                if (child != null) {
                    // Numbering is one-based and padded to two digits: position 0 shows " 01_"
                    // plus the name, and position 9 shows " 10_".
                    if (showNumbers)
                        holder.titleText.setText((position < 9 ? " 0" : " ") + (position + 1) + "_" + child.getVideoName());
                    else holder.titleText.setText(child.getVideoName());
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            //当前选中的颜色
            if (position == selectedIndex) {
                holder.playingIcon.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                holder.playingIcon.setVisibility(View.GONE);
                holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
            }

            return convertView;
        }

        class ViewHolder {
            ImageView playingIcon;
            TextView titleText;
        }
    }

    /**
     * 设置当前选中的
     *
     * @param currentIndex
     * @return
     */
    public VideoSelectPopup setSelectedIndex(int currentIndex) {
        // Returns this so the call can be chained before showAtAnchor or refresh; on its own it
        // does not redraw.
        this.selectedIndex = currentIndex;
        return this;
    }

    public void refresh() {
        // Scrolls toward the selected position and rebinds all rows, so the icon and colour move
        // to the new selection.
        listView.smoothScrollToPosition(selectedIndex);
        adapter.notifyDataSetChanged();
        listView.invalidate();
    }
}
