/*
 * Calls onLoadMore when a RecyclerView comes to rest with its last item visible after a downward
 * scroll.
 */
package com.valronex.common.callback;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Set from the sign of the last scroll delta, so a last move upward, or a pass with dy 0,
     * blocks loading.
     */
    private boolean scrolledDown = false;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrolledDown = dy > 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast is not checked, so the RecyclerView must use a LinearLayoutManager or a
        // subclass of it.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // For example, with 20 items this matches only when the last visible position is 19.
            if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                if (scrolledDown) {
                    onLoadMore();
                }
            }
        }
    }

}
