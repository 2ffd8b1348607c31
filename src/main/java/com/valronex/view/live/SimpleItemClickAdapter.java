/*
 * Lets callers implement only onItemLongPress. The touch-down, touch-up and click callbacks are
 * empty, so those events are ignored.
 */
package com.valronex.view.live;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SimpleItemClickAdapter implements RecyclerItemEventListener {

    @Override
    public void onItemTouchDown(RecyclerView.ViewHolder vh) {

    }

    @Override
    public void onItemTouchUp(RecyclerView.ViewHolder vh) {

    }

    @Override
    public void onClick(RecyclerView.ViewHolder vh) {

    }
}
