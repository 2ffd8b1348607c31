/*
 * Reports a tab click by its view and position.
 */
package com.valronex.common.callback;

import android.view.View;

/**
 * @类描述 OnTabClickListener
 */
public interface OnTabClickListener {

    void onTabClick(View view, int position);
}
