/*
 * A ViewPager whose swipe paging can be switched off with setIsScanScroll(false), while
 * setCurrentItem still changes pages from code.
 */
package com.valronex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SlideViewPager extends ViewPager {
    public void setIsScanScroll(boolean isScanScroll) {
        this.isScanScroll = isScanScroll;
    }

    /**
     * Starts true, so the pager swipes like a normal ViewPager until this is switched off.
     */
    private boolean isScanScroll = true;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScanScroll) {
            return super.onTouchEvent(ev);
        } else {
            // Returning false leaves every touch unhandled, so a drag cannot move the pages.
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScanScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Not intercepting lets child views keep receiving all touches while swiping is off.
            return false;
        }
    }
}
