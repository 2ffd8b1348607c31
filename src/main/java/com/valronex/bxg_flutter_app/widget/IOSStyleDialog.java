/*
 * Builds a modal, non-cancelable confirmation dialog from one shared layout, with an optional
 * title, custom button labels and an optional close icon. Each constructor first copies its
 * arguments into fields and then calls a view builder, which reads those fields once; changing a
 * field after construction has no effect on the shown views. A click on confirm or cancel runs the
 * matching listener, if any, and then dismisses. The close icon only dismisses. The constructor
 * with a cancel listener and no confirm listener uses a second builder that greys the cancel
 * label, skips the transparent window background and never wires the close icon.
 */
package com.valronex.bxg_flutter_app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.bxg_flutter_app.R;

public class IOSStyleDialog extends Dialog {
    /**
     * Used only to inflate the layout.
     */
    private Context  mContext;
    private DialogInterface.OnClickListener confirmListener;
    private DialogInterface.OnClickListener cancelListener;
    private String                         message;
    private String                         leftText;
    private String                         rightText;
    private String title;
    /**
     * Read only by initView; when false the close icon keeps whatever visibility the layout
     * declares.
     */
    private boolean showClose = false;

    /**
     * With no cancel listener, the cancel button still closes the dialog but calls nothing.
     */
    public IOSStyleDialog(Context context, String message, DialogInterface.OnClickListener confirmListener) {
        super(context);
        mContext = context;
        this.message = message;
        this.confirmListener = confirmListener;
        initView();
    }

    public IOSStyleDialog(Context context, String title, String message, DialogInterface.OnClickListener confirmListener) {
        super(context);
        mContext = context;
        this.message = message;
        this.title = title;
        this.confirmListener = confirmListener;
        initView();
    }

    /**
     * The only constructor that applies a theme style resource to the dialog.
     */
    public IOSStyleDialog(Context context, String title, String message, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        super(context, R.style.dialog_default_style);
        this.mContext = context;
        this.message = message;
        this.title = title;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        initView();
    }

    /**
     * Leaves confirmListener null, so confirm just dismisses, and builds through initGrayCancelView
     * instead of initView.
     */
    public IOSStyleDialog(Context context, String title, String message, String rightText, String leftText, DialogInterface.OnClickListener cancelListener) {
        super(context);
        mContext = context;
        this.message = message;
        this.cancelListener = cancelListener;
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        initGrayCancelView();
    }

    public IOSStyleDialog(Context context, String title, String message, String rightText, String leftText, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        super(context);
        mContext = context;
        this.message = message;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        initView();
    }

    public IOSStyleDialog(Context context, String title, String message, String rightText, String leftText, boolean showClose, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        super(context);
        mContext = context;
        this.message = message;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        this.showClose = showClose;
        initView();
    }

    private void initView() {
        // A colour of 0 is fully transparent, so only the inflated layout's own background is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The back key and outside touches cannot close the dialog; only the buttons or close icon
        // can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Inflated without a parent; setContentView at the end attaches it to the window.
        View    view            = LayoutInflater.from(mContext).inflate(R.layout.dialog_ios_style, null, false);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvCancel  = view.findViewById(R.id.tv_cancel);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        TextView tvTitle   = view.findViewById(R.id.tv_title);
        ImageView imgClose   = view.findViewById(R.id.img_close);

        if (showClose) {
            imgClose.setVisibility(View.VISIBLE);
        }

        // A null or empty label keeps the button text defined in the layout.
        if (rightText != null && !TextUtils.isEmpty(rightText)) {
            tvConfirm.setText(rightText);
        }
        if (leftText != null && !TextUtils.isEmpty(leftText)) {
            tvCancel.setText(leftText);
        }
        // The title view is made visible only when a non-empty title is given.
        if (title != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // Both buttons pass 1 as the which argument, so a shared listener cannot tell
                    // them apart by it; separate listeners are needed.
                    confirmListener.onClick(IOSStyleDialog.this, 1);
                }
                // Dismissal comes after the listener, so the listener runs while the dialog is
                // still showing, and it happens whether or not a listener exists.
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(IOSStyleDialog.this, 1);
                }
                dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The message is set unconditionally, unlike the title and labels.
        tvMessage.setText(message);
        setContentView(view);
    }

    private void initGrayCancelView() {
        // When called from the constructor the dialog has not been shown yet, so the build always
        // proceeds there.
        if (isShowing()) {
            return;
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View    view            = LayoutInflater.from(mContext).inflate(R.layout.dialog_ios_style, null, false);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvCancel  = view.findViewById(R.id.tv_cancel);
        // The cancel label is recoloured with the gray colour resource, the only visual difference
        // from initView besides the background and close icon.
        tvCancel.setTextColor(getContext().getResources().getColor(R.color.gray));
        TextView tvMessage = view.findViewById(R.id.tv_message);
        TextView tvTitle   = view.findViewById(R.id.tv_title);
        if (rightText != null && !TextUtils.isEmpty(rightText)) {
            tvConfirm.setText(rightText);
        }
        if (leftText != null && !TextUtils.isEmpty(leftText)) {
            tvCancel.setText(leftText);
        }
        if (title != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(IOSStyleDialog.this, 1);
                }
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(IOSStyleDialog.this, 1);
                }
                dismiss();
            }
        });
        tvMessage.setText(message);
        setContentView(view);
    }

    /**
     * Sizes the given dialog's window to cover the screen, with no dimming and no decor padding.
     */
    private void setDialogFullScreen(Dialog dialog) {
        Point size = new Point();
        //获取屏幕尺寸
        dialog.getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //提示框布局平行于内容布局
        dialog.getWindow().setType(WindowManager.LayoutParams.FIRST_SUB_WINDOW);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams windowManage = dialog.getWindow().getAttributes();
        // Zero removes the dark overlay normally drawn behind a dialog.
        windowManage.dimAmount = 0f;

        // Clears the decor view padding so the content can reach the window edges.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // The width comes from the display size read into size above; the height is set to match
        // the parent.
        windowManage.width = size.x;
        windowManage.height = WindowManager.LayoutParams.MATCH_PARENT;
    }
}
