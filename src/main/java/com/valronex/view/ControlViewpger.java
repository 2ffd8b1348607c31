/*
 * A ViewPager whose swiping can be turned off. While scrollable is false it neither intercepts nor
 * handles touches, so events go to the pages' own views. Pages can still change through code,
 * since only touch handling is overridden.
 */
package com.valronex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可控制是否允许滑动的ViewPager
 */
public class ControlViewpger extends ViewPager {
    private boolean scrollable = true;//默认可以滑动
    // 双参相当于在布局文件里定义
    public ControlViewpger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlViewpger(Context context) {
        super(context);
    }
    // 由我们给canScroll传值达到控制ViewPager是否可以滑动的目的
    public void setCanScroll(boolean canScroll) {
        this.scrollable = canScroll;
    }
    // 不可滑动时不拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {

            boolean intercept = false;
            try{
                intercept = super.onInterceptTouchEvent(ev);
            }catch (Exception e) {
                // 拦截出错时按不拦截处理
            }
            return intercept;
        } else {
            return false;
        }
    }
    // 不可滑动时不处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            // While scrollable, ViewPager handles drags and flings itself to change pages.
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

}
