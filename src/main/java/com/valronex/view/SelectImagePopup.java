/*
 * Offers photo-taking and photo-picking buttons in a full-width popup over a translucent dark
 * background. Both action buttons share the caller's click listener, so the caller tells them
 * apart by view id. The cancel button, or a tap lifted above the content panel, dismisses the
 * popup.
 */
package com.valronex.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valronex.R;

public class SelectImagePopup extends PopupWindow {

    private View contentView;
    private View takePhotoBtn, pickPhotoBtn, cancelBtn;

    /**
     * The popup is built but not shown; the caller decides where to show it.
     */
    public SelectImagePopup(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        contentView = inflater.inflate(R.layout.select_img_popwindow, null);

        // 设置按钮监听
        takePhotoBtn = contentView.findViewById(R.id.btn_take_photo);
        pickPhotoBtn = contentView.findViewById(R.id.btn_pick_photo);
        cancelBtn = contentView.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The popup does not dismiss itself after either action; that is left to the listener.
        pickPhotoBtn.setOnClickListener(itemsOnClick);
        takePhotoBtn.setOnClickListener(itemsOnClick);

        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(this.contentView);
        // 设置弹出窗体的宽和高
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x33000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured within the panel's parent, while getY is measured within
                // contentView, so the comparison lines up when that parent is contentView itself.
                // Only a finger lifted above the panel dismisses; for example, with the panel top
                // at 600px, a lift at y=250 closes the popup.
                int contentTop = contentView.findViewById(R.id.personal_center_pop_content_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < contentTop) {
                        dismiss();
                    }
                }
                // Every touch that reaches contentView is consumed, whether or not it dismisses.
                return true;
            }
        });

    }
}
