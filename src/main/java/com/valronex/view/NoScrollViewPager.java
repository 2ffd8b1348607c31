/*
 * A ViewPager whose swiping can be turned off. It never intercepts touches from its pages, and its
 * own onTouchEvent passes events to ViewPager only while scrollable is true, which starts false.
 */
package com.valronex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Always false, so a drag that begins over a page reaches the page even when scrollable is
        // on.
        return false;
    }

    boolean scrollable = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        } else {
            // Returning false declines the gesture, so the rest of that gesture's events are not
            // delivered here.
            return false;
        }
    }

    /**
     * 设置是否可以滑动
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}
