package com.valronex.magicindicator.demo.ext.titles;

import android.content.Context;

import com.valronex.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 颜色翻转
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    /**
     * Threshold at which the color flips. With 0.5 the two colors swap at the halfway point of a
     * swipe, with no blending between them.
     */
    private float changePercent = 0.5f;

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    /**
     * 退出
     * @param index          下标
     * @param totalCount     总计
     * @param leavePercent   离开百分比
     * @param leftToRight    fromleft to right
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {  // 离开
        // Uses >= so that at exactly changePercent the leaving title already shows mNormalColor.
        // onEnter selects at the same point.
        if (leavePercent >= changePercent) {
            setTextColor(mNormalColor);
        } else {
            setTextColor(mSelectedColor);
        }
    }


    /**
     * 进入
     * @param index                  下标
     * @param totalCount             总数
     * @param enterPercent           进入百分比
     * @param leftToRight            fromleft to right
     */

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 进入
        if (enterPercent >= changePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

}
