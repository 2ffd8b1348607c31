/*
 * Builds the app's modal dialogs from the sign, lottery and vote layouts with the dialog1 style,
 * plus a notice dialog. The create methods return an unshown, non-cancellable Dialog whose
 * container view is sized in dp through ScreenUtils.dp2px. showNoticeDialog builds and shows a
 * one-button titled dialog itself.
 */
package com.valronex.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.valronex.R;
import com.valronex.view.dialog.OneBtnWithTitleDialog;

import org.json.JSONObject;

public class DialogUtil {
    /**
     * 签到dialog
     */
    public static Dialog createSignDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialog1);
        dialog.setContentView(R.layout.dialog_sign);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 抽奖dialog
     */
    public static Dialog createLotteryDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialog1);
        dialog.setContentView(R.layout.dialog_live_lotery);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The cast requires R.id.container to sit inside a LinearLayout, since its layout params
        // must be LinearLayout.LayoutParams; 244 x 170 dp is converted to pixels for the current
        // screen.
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.container);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();

        params.width = ScreenUtils.dp2px(context, 244.0F);
        params.height = ScreenUtils.dp2px(context, 170.0F);
        layout.setLayoutParams(params);

        return dialog;
    }

    /**
     * 弹出公告dialog
     */
    public static void showToast(Context context, String message) {
        DialogHelper.showToast(context, message);
    }

    public static void showToast(Context context, int resId) {
        DialogHelper.showToast(context, resId);
    }

    /** A short message as a toast. */
    public static void showMessage(Context context, String message) {
        DialogHelper.showToast(context, message);
    }

    public static void showConfirmDialog(Context context, String message,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener) {
        DialogHelper.showConfirmDialog(context, message, okListener, cancelListener);
    }

    public static void showDialog(Context context, String message,
                                  DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnClickListener cancelListener) {
        DialogHelper.showConfirmDialog(context, message, okListener, cancelListener);
    }

    /** A message with one button of the given text. */
    public static void showAlertDialog(Context context, String message, String okText,
                                       DialogInterface.OnClickListener okListener) {
        DialogHelper.showOneButtonDialog(context, message, okText, okListener);
    }

    public static void showNoticeDialog(Context context, String msg) {

        OneBtnWithTitleDialog.Builder builder = new OneBtnWithTitleDialog.Builder(context);
        builder.setTitle("公告");
        builder.setTitleTextColor(Color.parseColor("#FA814C"));
        builder.setMessage(msg);
        builder.setMessageGravity(Gravity.LEFT);
        builder.setMessageTextColor(Color.parseColor("#888888"));
        builder.setPositiveStyle(R.drawable.shape_confirm_bottom_onebtn_white_style, R.color.black_333);
        builder.setPositiveButton("好的，知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        OneBtnWithTitleDialog dialog = builder.create();
        dialog.show();
        // Applied after show, so the back key and outside touches no longer cancel the dialog; the
        // positive button cancels it.
        dialog.setCancelable(false);
    }

    /**
     * 投票dialog
     */
    public static Dialog createVoteDialog(Context context, int width, int height, JSONObject jsonLiveAnswer) {
        Dialog dialog = new Dialog(context, R.style.dialog1);
        dialog.setContentView(R.layout.dialog_live_vote);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.container);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Only the width is set, to 260 dp; the height keeps the layout's own value.
        params.width = ScreenUtils.dp2px(context, 260.0F);

        layout.setLayoutParams(params);

        return dialog;

    }
}
