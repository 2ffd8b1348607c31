/*
 * Bottom sheet offering two login choices. ButterKnife.bind wires user_login_view and
 * qq_login_view to doClick. doClick hands the dialog to the matching SelectLoginListener method,
 * or just closes it if no listener was set. Taps on the background close the dialog.
 */
package com.valronex.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;

public class SelectLoginDialog extends Dialog {
    private SelectLoginListener listener;

    public interface SelectLoginListener {
        void onUserLogin(SelectLoginDialog dialog);
        void onQqLogin(SelectLoginDialog dialog);
    }

    public SelectLoginDialog(Activity context) {
        super(context);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        this.getWindow().setWindowAnimations(R.style.picker_AnimBottom);
        this.setCanceledOnTouchOutside(true);

        View view = this.getLayoutInflater().inflate(R.layout.dialog_login, null);
        // 设置宽度全屏
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        // The content fills the window at full display width, so taps around the panel land on the
        // root view rather than outside the dialog. That is why the root view's click listener
        // does the closing.
        super.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // 点击空白处关闭弹窗
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Binding runs after the view is inflated and set as content, and looks the two login
        // views up inside it.
        ButterKnife.bind(this, view);
    }

    public void setListener(SelectLoginListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.user_login_view, R.id.qq_login_view})
    public void doClick(View view) {
        try {
            // Without a listener either button just closes the dialog. With one, the dialog stays
            // open and the listener receives it to dismiss when it chooses.
            if (listener == null) {
                dismiss();
            } else {
                if (view.getId() == R.id.user_login_view) {
                    listener.onUserLogin(this);
                } else if (view.getId() == R.id.qq_login_view) {
                    listener.onQqLogin(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
