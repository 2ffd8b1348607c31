package com.valronex.common.callback;

import android.view.View;

/** A tap on the item at a position of a list (the post lists). */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
