package com.valronex.common.listener;

import android.view.View;

/** A tap on the item at a position (the pictures of ImageGridView). */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
