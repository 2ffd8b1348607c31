/*
 * Scales a pager title between minScale and full size as the pager moves, on top of the colour
 * change that the parent class applies in the same onEnter and onLeave callbacks.
 */
package com.valronex.magicindicator.demo.ext.titles;

import android.content.Context;

import com.valronex.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 带放大缩小效果的，可带颜色过渡效果
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    //最小缩放比例
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 实现颜色渐变和缩放
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // With minScale 0.75, entering at 0.5 gives 0.75 + 0.25 × 0.5 = 0.875, and a full entry of
        // 1.0 gives scale 1.0.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { // 实现颜色渐变和缩放
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter: with minScale 0.75, leaving at 0.5 gives 1 − 0.25 × 0.5 = 0.875, and a
        // full leave of 1.0 shrinks the title to 0.75.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
