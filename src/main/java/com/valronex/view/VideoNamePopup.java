/*
 * Shows a video's name in a full-width popup with a transparent background; the caller builds it
 * with the name and then shows it where needed.
 */
package com.valronex.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.R;

public class VideoNamePopup extends PopupWindow {

    private View contentView;
    private TextView videoNameView;

    /**
     * Because the popup is focusable, it takes focus while open, so the back key closes it instead
     * of reaching the activity.
     */
    public VideoNamePopup(Context context, String videoName) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        contentView = inflater.inflate(R.layout.layout_show_video_name, null);
        videoNameView = (TextView) contentView.findViewById(R.id.videoNameTv);
        // A null or empty name shows as empty text.
        videoNameView.setText(TextUtils.isEmpty(videoName) ? "" : videoName);

        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(this.contentView);
        // 设置弹出窗体的宽和高
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
