/*
 * Backs a grid of emoji images: setData swaps in an array of drawable resource ids and notifies,
 * and getView shows the id at each position in a square ImageView, reusing a recycled one when the
 * grid offers it.
 */
package com.valronex.adapter.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 表情网格: one image per emoji drawable of the live-room chat (the last one is delete).
 */
public class EmojiAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts as an empty array, so the grid shows no cells before setData is called.
     */
    private Integer[] data = new Integer[0];

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    public void setData(Integer[] data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Cells are 36dp square, and the cast drops the fraction: density 1.5 gives 54px.
            int size = (int) (36 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        imageView.setImageResource(data[position]);
        return imageView;
    }
}
