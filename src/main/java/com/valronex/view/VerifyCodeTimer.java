/*
 * Counts down for a verification-code button. While it runs, the text view cannot be clicked and
 * shows the remaining whole seconds; at the end, its prompt text and clickability return.
 */
package com.valronex.view;

import android.os.CountDownTimer;
import android.widget.TextView;

public class VerifyCodeTimer extends CountDownTimer {

    TextView tipView;

    public VerifyCodeTimer(TextView tipView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.tipView = tipView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tipView.setClickable(false);
        // Integer division rounds down, so 59500 ms shows "59 s".
        tipView.setText(millisUntilFinished / 1000 + " s");
    }

    @Override
    public void onFinish() {
        tipView.setText("获取验证码");
        tipView.setClickable(true);
    }
}
