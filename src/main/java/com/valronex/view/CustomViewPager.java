/*
 * Stops a ViewPager from claiming touch gestures from its pages while scrollLocked is set. Any
 * exception thrown by the parent's interception check is swallowed, and the touch then goes on to
 * the children.
 */
package com.valronex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Changed only through setNoScrolle; it starts false, so the pager swipes normally.
     */
    boolean scrollLocked = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, the pager never takes a drag away from its pages; touches that reach its
        // own onTouchEvent are still handled as usual.
        if (scrollLocked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    public void setNoScrolle(boolean scrollLocked) {
        this.scrollLocked = scrollLocked;
    }
}
