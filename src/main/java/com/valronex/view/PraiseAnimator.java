package com.valronex.view;

import android.view.View;

/** The "like" pop: the view grows a little and shrinks back, then the listener (if any) hears the end. */
public class PraiseAnimator {

    public interface AnimationListener {
        void onAnimationEnd();
    }

    public static void play(final View view, final AnimationListener listener) {
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                }).start();
            }
        }).start();
    }

    /** Same as play. */
    public static void start(View view, AnimationListener listener) {
        play(view, listener);
    }
}
