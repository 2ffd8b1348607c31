package com.valronex.view.live;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks for a RecyclerItemClickListener; every method gets the ViewHolder of the child under
 * the touch, never null.
 */
public interface RecyclerItemEventListener {

    /**
     * 触摸按下当前项
     * @param vh
     */
    void onItemTouchDown(RecyclerView.ViewHolder vh);

    /**
     * 触摸抬起按键离开当前项
     * @param vh
     */
    void onItemTouchUp(RecyclerView.ViewHolder vh);

    /**
     * 长按当前项
     * @param vh
     */
    void onItemLongPress(RecyclerView.ViewHolder vh);

    /**
     * 单击当前项
     * @param vh
     */
    void onClick(RecyclerView.ViewHolder vh);
}
