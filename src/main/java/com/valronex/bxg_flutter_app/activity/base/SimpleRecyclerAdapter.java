/*
 * A RecyclerView adapter over one list of items: subclasses create the row holder, and each bind
 * hands the row's item to SimpleViewHolder.refreshView.
 */
package com.valronex.bxg_flutter_app.activity.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleViewHolder<T>> {

    private List<T> listData = new ArrayList<>();

    public void setListData(List<T> listData) {
        this.listData = listData == null ? new ArrayList<T>() : listData;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder<T> holder, int position) {
        holder.refreshView(listData.get(position));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
