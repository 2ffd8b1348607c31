/*
 * Plays a half-second press animation on a view, growing it to twice its size and back on both
 * axes at once. The view stays disabled until the animation ends or is cancelled. The caller's
 * optional callback then fires once, whether the animation finished or was cut short.
 */
package com.valronex.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ClickScaleAnimator {

    public static void animateClick(final View view, final AnimationDoneCallback callback) {
        // Both flags are cleared first so taps during the animation cannot start it again; each
        // listener path turns them back on.
        view.setClickable(false);
        view.setEnabled(false);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 2.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 2.0f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.play(scaleX).with(scaleY);
        set.setDuration(500);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            // Android calls onAnimationEnd after onAnimationCancel, so this flag keeps the
            // callback from firing a second time when the set is cancelled.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setClickable(true);
                view.setEnabled(true);

                if (callback != null && !cancelled) {
                    callback.onAnimationDone();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                view.setClickable(true);
                view.setEnabled(true);
                if (callback != null) {
                    callback.onAnimationDone();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public interface AnimationDoneCallback {
        void onAnimationDone();
    }
}
