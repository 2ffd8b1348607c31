package com.valronex.view.citypicker.wheel;

/**
 * Told when the user taps an item of a wheel; itemIndex is the tapped item.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int itemIndex);
}
