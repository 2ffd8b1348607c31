/*
 * Makes a PinnedHeaderExpandableListView measure itself at its full content height instead of a
 * limited viewport.
 */
package com.valronex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NestedListView extends PinnedHeaderExpandableListView {

    public NestedListView(Context context) {
        super(context);
    }

    public NestedListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public NestedListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits, and
        // AT_MOST lets the list take as much height as its rows need, so it lays out every row
        // rather than scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
