/*
 * Reports a click on a grid cell by its view and position.
 */
package com.valronex.common.callback;

import android.view.View;

/**
 * @类描述 OnGridItemClickListener
 */
public interface OnGridItemClickListener {

    void onGridItemClick(View view, int position);
}
