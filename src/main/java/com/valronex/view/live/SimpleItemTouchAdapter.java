/*
 * Lets callers implement only onClick. The touch-down, touch-up and long-press callbacks do
 * nothing, so those events are dropped.
 */
package com.valronex.view.live;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SimpleItemTouchAdapter implements RecyclerItemEventListener {

    @Override
    public void onItemTouchDown(RecyclerView.ViewHolder vh) {

    }

    @Override
    public void onItemTouchUp(RecyclerView.ViewHolder vh) {

    }

    @Override
    public void onItemLongPress(RecyclerView.ViewHolder vh) {

    }
}
