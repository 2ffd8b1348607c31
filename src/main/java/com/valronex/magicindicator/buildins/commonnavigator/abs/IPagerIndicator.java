package com.valronex.magicindicator.buildins.commonnavigator.abs;

import com.valronex.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The indicator drawn under the titles of the common navigator.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Gives the positions of the titles once they are laid out. */
    void onPositionDataProvide(List<PositionData> dataList);
}
