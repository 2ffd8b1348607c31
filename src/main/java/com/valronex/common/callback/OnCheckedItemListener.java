/*
 * Reports that the checked state changed at a list position, along with the view involved.
 */
package com.valronex.common.callback;

import android.view.View;

/**
 * @类描述 OnCheckedItemListener
 */
public interface OnCheckedItemListener {

    void onCheckedChange(View view, int position);

}
