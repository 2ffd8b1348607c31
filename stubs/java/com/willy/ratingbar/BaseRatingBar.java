/*
 * Small working replacement of the willy rating bar (not served here), written for this project:
 * a row of stars (app:srb_numStars, 5 by default, showing app:srb_rating); a tap on the n-th star
 * sets the rating to n.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private int numStars = 5;
    private float rating;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, com.valronex.R.styleable.BaseRatingBar);
        numStars = a.getInt(com.valronex.R.styleable.BaseRatingBar_srb_numStars, numStars);
        rating = a.getFloat(com.valronex.R.styleable.BaseRatingBar_srb_rating, 0);
        a.recycle();
        buildStars();
    }

    private void buildStars() {
        removeAllViews();
        for (int i = 1; i <= numStars; i++) {
            final int value = i;
            TextView star = new TextView(getContext());
            star.setTextSize(28);
            star.setPadding(8, 0, 8, 0);
            // Only a tap on a star changes the rating here, whereas the willy library also follows
            // a finger dragged across the stars.
            star.setOnClickListener(v -> setRating(value, true));
            addView(star);
        }
        showRating();
    }

    private void showRating() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView star = (TextView) getChildAt(i);
            // Each star is either fully lit or unlit, so a rating of 2.5 lights three whole stars,
            // whereas the willy library draws a part-filled star for a fraction.
            boolean on = i < rating;
            star.setText(on ? "★" : "☆");
            star.setTextColor(on ? Color.rgb(0xFF, 0x9F, 0x00) : Color.GRAY);
        }
    }

    public int getNumStars() {
        return numStars;
    }

    public void setNumStars(int numStars) {
        this.numStars = numStars;
        buildStars();
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float rating, boolean fromUser) {
        this.rating = Math.max(0, Math.min(numStars, rating));
        showRating();
        if (listener != null) {
            listener.onRatingChange(this, this.rating, fromUser);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
