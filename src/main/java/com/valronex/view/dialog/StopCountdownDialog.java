/*
 * Shows a countdown message in a dialog and reports when it runs out. createDialog builds the
 * dialog and keeps its message TextView. startCountdown then starts a timer that rewrites the text
 * once a second, with the remaining seconds highlighted, and at the end calls the TimeoutCallback
 * given to setOnFinishListener. Call createDialog before startCountdown, since each tick writes to
 * that TextView. Dismissing the dialog cancels the timer, and the finish callback does not close
 * the dialog itself.
 */
package com.valronex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.ToastUtils;

public class StopCountdownDialog {
    private Context context;
    private ToastUtils.TimeoutCallback finishListener;
    private TextView messageView;
    /**
     * Total countdown length in milliseconds, passed as is to CountDownTimer.
     */
    private int millis;
    private ReturnCountDownTimer timer;

    public StopCountdownDialog(Context context, int millis) {
        this.context = context;
        this.millis = millis;
    }

    public Dialog createDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_center_horizontal, null);
        messageView = view.findViewById(R.id.toast_msg);
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Stops further ticks and the finish callback once the dialog is gone, so a closed
                // dialog does not trigger the return.
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
        return dialog;
    }

    public void startCountdown() {
        // A tick interval of 1000 ms gives one text update per second.
        timer = new ReturnCountDownTimer(millis, 1000);
        timer.start();
    }

    public void setOnFinishListener(ToastUtils.TimeoutCallback listener) {
        this.finishListener = listener;
    }


    private class ReturnCountDownTimer extends CountDownTimer {

        public ReturnCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates; for example, 3500 ms left shows 3.
            long remainingSeconds = millisUntilFinished / 1000;
            SpannableString spanStr = new SpannableString(String.format("%s%s%s", "问卷已停止，", remainingSeconds, "秒后返回上级"));
            // The colour and size cover every digit of the seconds count.
            int end = 6 + String.valueOf(remainingSeconds).length();
            // The span starts at index 6, right after the six-character prefix. For example, 12
            // seconds gives end 8, styling characters 6 and 7.
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6764")), 6, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The size is 23 dp converted to pixels, so the digits scale with screen density.
            spanStr.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(context, 23)), 6, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(spanStr);
        }

        @Override
        public void onFinish() {
            // onFinish only notifies; without a listener the countdown ends with the dialog still
            // open.
            if (finishListener != null) {
                finishListener.onFinished();
            }
        }
    }
}
