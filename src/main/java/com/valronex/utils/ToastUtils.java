/*
 * Shows short text toasts in two ways. Static helpers either build a new Toast on each call or
 * reuse one static Toast. An instance holds a custom-layout toast and keeps it on screen while a
 * CountDownTimer runs. For an instance, the constructor inflates the layout, startCountdown starts
 * the timer and a self-reposting show loop, and each tick rewrites the message view. On finish the
 * timer cancels the toast, sets isStopped so the loop ends, and then calls the optional listener.
 * The static sharedToast is the state the two helper styles share.
 */
package com.valronex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valronex.R;

public class ToastUtils {

    private Context context;
    private Toast toast = null;
    private TextView messageView;

    private String message;

    private ToastCountdown countdown;
    private Handler handler = new Handler();
    /**
     * Starts true so the first startCountdown can begin. The show loop also reads it as its stop
     * signal.
     */
    private boolean isStopped = true;

    private TimeoutCallback finishListener;

    /**
     * Static, so it is shared by every caller of showNewToast and showReusableToast, whatever
     * their Context.
     */
    private static Toast sharedToast;

    /**
     * Resolves the string resource with context.getString and passes the text on.
     */
    public static void showToast(Context context, int message) {
        showNewToast(context, context.getString(message));
    }

    public static void showToast(Context context, String message) {
        showNewToast(context, message);
    }

    /**
     * The overloads below only delegate: String ones go straight to showNewToast, and int ones go
     * through showToast(Context, int).
     */
    public static void show(Context context, String message) {
        showNewToast(context, message);
    }

    public static void show(Context context, int message) {
        showToast(context, message);
    }

    public static void showRes(Context context, int message) {
        showToast(context, message);
    }

    public static void showToastRes(Context context, int message) {
        showToast(context, message);
    }

    public static void showResource(Context context, int message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        showNewToast(context, message);
    }

    public static void showMessageRes(Context context, int message) {
        showToast(context, message);
    }

    public static void showTip(Context context, String message) {
        showNewToast(context, message);
    }

    public static void showNewToast(Context context, String message) {
        // A null or empty message shows nothing and leaves sharedToast untouched.
        if (TextUtils.isEmpty(message)) return;

        try {
            // 每次新建一个Toast
            sharedToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            sharedToast.setText(message);
            sharedToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            sharedToast.show();
        } catch (Exception ex) {
            // Any failure is logged with the exception's message and not rethrown.
            LogUtil.logError("ToastUtil", ex.getMessage());
        }
    }

    public static void showReusableToast(Context context, String message) {
        if (TextUtils.isEmpty(message)) return;

        try {
            // 复用同一个Toast
            if (sharedToast == null) {
                sharedToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                sharedToast.setText(message);
            } else {
                sharedToast.setText(message);
            }
            sharedToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            sharedToast.show();
        } catch (Exception ex) {
            LogUtil.logError("ToastUtil", ex.getMessage());
        }
    }

    /**
     * An inner class, so it reads context, messageView and finishListener of the enclosing
     * instance.
     */
    private class ToastCountdown extends CountDownTimer {
        public ToastCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4500 ms left gives 4.
            long second = millisUntilFinished / 1000;
            SpannableString spanString = new SpannableString(String.format("", "问卷已停止，", second, "秒后返回上级"));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(""));
            // The end index is exclusive, so only the character at index 6 is styled.
            spanString.setSpan(foregroundColorSpan, 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ScreenUtils.spToPx(context, 23.0F));
            spanString.setSpan(absoluteSizeSpan, 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(spanString);
        }

        @Override
        public void onFinish() {
            // Stops first, so the toast is cancelled and the show loop is ended before the
            // listener runs.
            stopCountdown();
            if (finishListener != null) // 倒计时结束后执行回调
                finishListener.onFinished();
        }
    }

    public interface TimeoutCallback {
        public void onFinished();
    }

    @SuppressLint("ShowToast")
    public ToastUtils(final Context context, final int layoutId, String message) {
        this.context = context;
        this.message = message;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(layoutId, null);
        messageView = (TextView) contentView.findViewById(R.id.toast_msg);
        messageView.setText(message);
        // In a fresh instance this field is still null here, so a new Toast is made each time.
        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(contentView);
    }

    public void show() {
        toast.show();
    }

    // 开启消息通知倒计时
    public void startCountdown(int milliseconds) {
        // A new timer is built on every call but started only when stopped. The interval of 1000
        // ms gives about one onTick per second.
        countdown = new ToastCountdown(milliseconds, 1000);
        if (isStopped) {
            countdown.start();
            isStopped = false;
            showRepeatedly();
        }
    }

    // 停止消息通知倒计时
    private void stopCountdown() {
        if (toast != null) {
            toast.cancel();
        }
        isStopped = true;
    }

    // 不断显示消息通知
    private void showRepeatedly() {
        // Once onFinish sets isStopped, the next posted run returns without showing or reposting.
        if (isStopped) {
            return;
        }
        toast.show();
        // Reposts itself after 1 ms on the Handler's looper, calling show() again so the toast
        // stays up past its set duration.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showRepeatedly();
            }
        }, 1);
    }

    // 设置倒计时结束回调
    public void setFinishListener(TimeoutCallback listener) {
        // May be null, in which case finishing only stops the toast.
        this.finishListener = listener;
    }

}
