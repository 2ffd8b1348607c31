/*
 * Builds a grid of square images from a JSON array of addresses and puts it into a given parent,
 * replacing whatever the parent held. The constructor does all the work: it picks two or three
 * columns from the item count, sizes every tile from the available width, loads each image with
 * Glide and gives each tile a click handler bound to its position. The listener is read only when
 * a tile is tapped, so it can be set after construction.
 */
package com.valronex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valronex.R;
import com.valronex.common.callback.OnTabClickListener;
import com.valronex.utils.ScreenUtils;

import org.json.JSONArray;

public class ImageGridView {

    private Context context;
    private JSONArray imageUrls;
    private OnTabClickListener listener;

    public ImageGridView(Context context, JSONArray urls, ViewGroup parent) {
        // The available width defaults to the screen width minus 26dp.
        this(context, urls, parent, ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 26.0F));
    }

    public ImageGridView(Context context, JSONArray urls, ViewGroup parent, int maxWidth) {
        this.context = context;
        this.imageUrls = urls;
        int n = urls.length();
        int w = maxWidth;
        GridLayout gridLayout = new GridLayout(context);
        gridLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        int itemWidth;
        // One, two or four images use two columns, and any other count uses three. Before
        // dividing, 4dp or 6dp is taken off for the gaps. For example, with 1000px available at
        // 2px per dp, four images give (1000 - 8) / 2 = 496px tiles. An empty array takes the
        // three-column branch and adds an empty grid.
        if (n == 1 || n == 2 || n == 4) {
            gridLayout.setColumnCount(2);
            itemWidth = (w - ScreenUtils.dp2px(context, 4.0F)) / 2;
        } else {
            gridLayout.setColumnCount(3);
            itemWidth = (w - ScreenUtils.dp2px(context, 6.0F)) / 3;
        }
        for (int i = 0; i < n; i++) {
            View gridImageView = LayoutInflater.from(context).inflate(R.layout.view_grid_image, null);
            // Width and height are both itemWidth, so every tile is square.
            gridImageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            gridImageView.setOnClickListener(new ImageClickListener(i));
            ImageView imgView = (ImageView) gridImageView.findViewById(R.id.coverView);
            // A missing entry yields an empty address instead of throwing.
            String imgUrl = urls.optString(i, "");
            com.bumptech.glide.Glide.with(context).load(imgUrl).placeholder(R.mipmap.default_list_square).error(R.mipmap.default_list_square)
                .centerCrop().into(imgView);
            gridLayout.addView(gridImageView);
        }
        // Earlier content is removed so the grid becomes the parent's only child.
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
        parent.addView(gridLayout);
    }

    public JSONArray getData() {
        return imageUrls;
    }

    /** The picture addresses, under the name some callers use. */
    public JSONArray getImageArray() {
        return getData();
    }

    public void setListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /** Same as setListener, for callers that take a tap as an item click. */
    public void setOnItemClickListener(final com.valronex.common.listener.OnItemClickListener itemListener) {
        // Wraps the item listener so taps reach it with the same view and position.
        setListener(new OnTabClickListener() {
            @Override
            public void onTabClick(View view, int position) {
                itemListener.onItemClick(view, position);
            }
        });
    }

    /**
     * As an inner class it reads the outer listener field at tap time; while that field is null,
     * taps do nothing.
     */
    class ImageClickListener implements View.OnClickListener {

        private int position;

        public ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onTabClick(view, position);
            }
        }
    }
}
