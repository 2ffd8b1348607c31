/*
 * The row holder of SimpleRecyclerAdapter: binds one item in refreshView.
 */
package com.valronex.bxg_flutter_app.activity.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder<T> extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView, SimpleRecyclerAdapter<T> adapter) {
        super(itemView);
    }

    /** Binds the row's item; subclasses fill their views. */
    protected void refreshView(T data) {
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
