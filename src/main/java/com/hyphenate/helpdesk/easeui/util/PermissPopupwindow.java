/*
 * Shows a popup at the top of an activity that explains why a permission is being asked for, with
 * the text picked by PermissionType. The window is kept in a static field so that disMiss can
 * close it later from anywhere.
 */
package com.hyphenate.helpdesk.easeui.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hyphenate.helpdesk.R;

/**
 * 权限管理文档
 *
 */
public class PermissPopupwindow {
    public enum PermissionType {
        STORAGE,
        DOWNLOAD,
        RECORD,
        PHOTO
    }

    /**
     * Replaced on every show call, so disMiss closes only the most recent popup.
     */
    private static PopupWindow popupWindow;

    public static void show(Activity context, PermissionType type){
        //获取LayoutInflater对象
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View popupView = layoutInflater.inflate(R.layout.popupwindow_permission_hint, null);
        TextView tvHint=popupView.findViewById(R.id.tv_hint);

        if (type==PermissionType.STORAGE){
            tvHint.setText("星河学堂申请获取您的照片及文件的访问权限，用于从相册选择图片设置、更换头像");
        }else if (type==PermissionType.RECORD){
            tvHint.setText("星河学堂申请获取您的麦克风权限，用于聊天时发送语音");

        }else if (type==PermissionType.DOWNLOAD){
            tvHint.setText("星河学堂申请获取您的存储权限，用于视频下载的存储、应用内的下载安装升级。");

        }else {
            tvHint.setText("星河学堂申请获取您的摄像头权限拍摄照片，用于设置、更换头像和聊天时发送图片");
        }

        //创建PopupWindow实例
        popupWindow = new PopupWindow(popupView, ScreenUtils.getScreenWidth()-SizeUtils.dp2px(32), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Anchored to the decor view at the top, pushed 50dp down.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.TOP , 0, SizeUtils.dp2px(50));
        Drawable drawable = new ColorDrawable(Color.BLACK);
        drawable.setAlpha(128);
        //设置背景缩暗
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public static void disMiss(){
        if (popupWindow!=null){
            popupWindow.dismiss();
        }
    }


}
