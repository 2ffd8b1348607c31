package com.valronex.common.listener;

/**
 * Told that a page's views and adapter exist (FragmentRefreshHelper).
 */
public interface OnFragmentReadyListener {
    void onReady();
}
