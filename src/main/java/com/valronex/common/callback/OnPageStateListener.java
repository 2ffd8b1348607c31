/*
 * A pair of callbacks for a page being shown or hidden.
 */
package com.valronex.common.callback;

public interface OnPageStateListener {

    void onShow();

    void onHide();

}
