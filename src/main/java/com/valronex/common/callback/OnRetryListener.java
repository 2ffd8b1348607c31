/*
 * A single callback for a retry request.
 */
package com.valronex.common.callback;

/**
 * @类描述 OnRetryListener
 */
public interface OnRetryListener {

    void onRetry();
}
