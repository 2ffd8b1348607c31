package com.valronex.view.citypicker.wheel;

/**
 * Told when a wheel stops scrolling: now is the item it showed before the scroll,
 * lastWheelPosition the item it stopped on.
 */
public interface OnWheelScrollFinishedListener {
    void onScrollingFinished(WheelView wheel, int now, int lastWheelPosition);
}
