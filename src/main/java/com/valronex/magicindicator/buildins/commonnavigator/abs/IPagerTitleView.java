package com.valronex.magicindicator.buildins.commonnavigator.abs;

/**
 * A title of the common navigator.
 */
public interface IPagerTitleView {
    /** The title becomes the selected one. */
    void onSelected(int index, int totalCount);

    /** The title stops being the selected one. */
    void onDeselected(int index, int totalCount);

    /** While swiping away from this title; leavePercent goes from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** While swiping onto this title; enterPercent goes from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
