/*
 * A single callback that fires when something is dismissed.
 */
package com.valronex.common.callback;

/**
 * @类描述 OnDismissListener
 */
public interface OnDismissListener {

    void onDismiss();
}
