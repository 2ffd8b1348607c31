/*
 * Static helpers that build, configure and show the app's dialogs and toasts in a single call,
 * with no state kept between calls. Most dialog methods follow one path: make the builder for that
 * dialog type, set the message, labels and listeners, create the dialog, turn off cancel on
 * outside touch, show it, and in some cases return it so the caller can dismiss or query it later.
 * The two countdown helpers attach a TimeoutCallback and start the timer themselves, so the caller
 * only reacts when time runs out.
 */
package com.valronex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valronex.R;
import com.valronex.view.dialog.AgreementDialog;
import com.valronex.view.dialog.ChangePhoneNumberDialog;
import com.valronex.view.dialog.CommentDialog;
import com.valronex.view.dialog.ConfirmDialog;
import com.valronex.view.dialog.OneBtnDialog;
import com.valronex.view.dialog.QuestionSolutionDialog;
import com.valronex.view.dialog.StopCountdownDialog;

/**
 * 弹出对话框的工具类
 */
public class DialogHelper {

    /**
     * 展示Toast
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        // Passes the text straight to ToastUtils; no toast object is kept, so it cannot be
        // cancelled from here.
        ToastUtils.show(context, message);
    }

    /**
     * Resource-id overload; the id is handed to ToastUtils unchanged, and ToastUtils resolves it.
     */
    public static void showToast(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    /**
     * 创建居中的ToastUtils
     *
     * @param context
     * @param callback
     * @param countdownTime
     * @return
     */
    public static ToastUtils createCenterToast(Context context,
                                               ToastUtils.TimeoutCallback callback, int countdownTime) {
        // The toast uses the centred layout and starts with empty text. The finish listener is set
        // before startCountdown so the callback is already in place when the time runs out.
        ToastUtils stopToast = new ToastUtils(context,
                R.layout.toast_center_horizontal, "");
        stopToast.setFinishListener(callback);
        // The countdown starts at once with the given time, so the toast shows as it is created.
        stopToast.startCountdown(countdownTime);
        // The toast is returned so the caller can keep a handle to it while it counts down.
        return stopToast;
    }

    /**
     * 展示自定义对话框
     *
     * @param context
     * @param callback
     * @param countdownTime
     */
    public static void showCustomDialog(Context context,
                                        ToastUtils.TimeoutCallback callback, int countdownTime) {
        // The countdown length is fixed when the dialog is built; startCountdown below takes no
        // argument.
        StopCountdownDialog dialog = new StopCountdownDialog(context,
                countdownTime);
        // The listener is set before show and startCountdown, so the finish callback is registered
        // before the timer can end.
        dialog.setOnFinishListener(callback);
        dialog.createDialog().show();
        // The countdown starts only after show(), so the full time is counted from when the dialog
        // is on screen.
        dialog.startCountdown();
    }

    /**
     * Uses fixed labels 确定/取消 and returns nothing; use showConfirmDialogAndGet or the label
     * overload when the caller needs the dialog object.
     */
    public static void showConfirmDialog(Context context, String message,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener) {
        ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder(context);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("确定", okListener);
        dialogBuilder.setNegativeButton("取消", cancelListener);
        ConfirmDialog dialog = dialogBuilder.create();
        // Only touches outside the dialog are blocked here; cancelling with the back key is not
        // changed by this call.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示带有确定取消按钮，并可以拿到对象
     *
     * @param context
     * @param message
     * @param okListener
     * @param cancelListener
     */
    public static ConfirmDialog showConfirmDialogAndGet(Context context, String message,
                                                        DialogInterface.OnClickListener okListener,
                                                        DialogInterface.OnClickListener cancelListener) {
        // Same steps as showConfirmDialog, but it returns the shown dialog so the caller can
        // dismiss it later.
        ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder(context);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("确定", okListener);
        dialogBuilder.setNegativeButton("取消", cancelListener);
        ConfirmDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 显示带有确定取消按钮，并可以拿到对象
     */
    public static ConfirmDialog showConfirmDialog(Context context, String message,
                                                  String okMessage, String cancelMessage,
                                                  DialogInterface.OnClickListener okListener,
                                                  DialogInterface.OnClickListener cancelListener) {
        // Overload that takes caller-supplied button labels in place of the fixed 确定/取消; like the
        // method above, it returns the shown dialog.
        ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder(context);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(okMessage, okListener);
        dialogBuilder.setNegativeButton(cancelMessage, cancelListener);
        ConfirmDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 显示只有一个确定按钮的对话框
     *
     * @param context
     * @param okMessage
     * @param okListener
     */
    public static void showOneButtonDialog(Context context, String message, String okMessage,
                                           DialogInterface.OnClickListener okListener) {
        // One-button variant: there is no negative button, so the caller-labelled positive button
        // is the only way to leave apart from the back key.
        OneBtnDialog.Builder dialogBuilder = new OneBtnDialog.Builder(context);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(okMessage, okListener);
        OneBtnDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示原生的AlertDialog
     *
     * @param context
     * @param title
     * @param message
     * @param okListener
     */
    public static void showAlertDialog(Context context, String title, String message,
                                       DialogInterface.OnClickListener okListener) {
        // Uses the platform AlertDialog, not the app's custom dialogs, so it has the system look
        // and shows a title.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("确定", okListener);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示有取消按钮的原生AlertDialog
     *
     * @param context
     * @param title
     * @param message
     * @param okListener
     * @param cancelListener
     */
    public static void showAlertDialog(Context context, String title, String message,
                                       DialogInterface.OnClickListener okListener,
                                       DialogInterface.OnClickListener cancelListener) {
        // Same as the one-button AlertDialog above, plus a fixed 取消 negative button.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("确定", okListener);
        dialogBuilder.setNegativeButton("取消", cancelListener);

        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示评价对话框
     *
     * @param context
     * @param commitListener
     * @param commentListener
     * @return
     */
    public static CommentDialog showCommentDialog(Context context,
                                                  DialogInterface.OnClickListener commitListener,
                                                  CommentDialog.Builder.CommentListener commentListener) {
        // Takes two separate listeners: commitListener becomes the positive-button handler, and
        // commentListener is given to the builder through setListener.
        CommentDialog.Builder builder = new CommentDialog.Builder(context);
        builder.setPositiveListener(commitListener);
        builder.setListener(commentListener);
        CommentDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static ChangePhoneNumberDialog showChangePhoneDialog(Context context,
                                                                String phoneNumber,
                                                                ChangePhoneNumberDialog.Builder.PhoneListener listener) {
        // The listener and the phone number are both set on the builder before create(), so the
        // dialog is built with them in place.
        ChangePhoneNumberDialog.Builder builder = new ChangePhoneNumberDialog.Builder(context);
        builder.setListener(listener);
        builder.setPhoneNumber(phoneNumber);
        ChangePhoneNumberDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 展示协议对话框
     *
     * @param context
     * @param message
     * @param okListener
     * @param cancelListener
     */
    public static AgreementDialog showAgreementDialog(Activity context, String message,
                                                      DialogInterface.OnClickListener okListener,
                                                      DialogInterface.OnClickListener cancelListener) {
        // Takes an Activity rather than a plain Context, because AgreementBuilder is constructed
        // with it.
        AgreementDialog.AgreementBuilder builder = new AgreementDialog.AgreementBuilder(context);
        builder.setContent(message);
        builder.setPositiveListener(okListener);
        builder.setNegativeListener(cancelListener);
        AgreementDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static QuestionSolutionDialog showQuestionSolutionDialog(Context context,
                                                                    String content,
                                                                    DialogInterface.OnClickListener cancelListener) {
        // Only a cancel listener is set here; the returned dialog lets the caller close it in
        // code.
        QuestionSolutionDialog.Builder builder = new QuestionSolutionDialog.Builder(context);
        builder.setContent(content);
        builder.setCancelListener(cancelListener);
        QuestionSolutionDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

}
