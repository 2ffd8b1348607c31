/*
 * Keeps a RelativeLayout's visibility in step with an expanded flag: expanded means VISIBLE and
 * collapsed means GONE, with no animation. It starts expanded. setExpanded, expand, collapse and
 * toggle each change the flag and the visibility together, so isExpanded matches what is shown
 * unless setVisibility is called directly.
 */
package com.valronex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ExpandLayout extends RelativeLayout {

    private View container;
    private boolean expanded;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        container = this;
        expanded = true;
        updateVisibility();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        updateVisibility();
    }

    private void updateVisibility() {
        if (expanded) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapse() {
        expanded = false;
        // GONE rather than INVISIBLE, so the collapsed layout takes up no space.
        setVisibility(View.GONE);
    }

    public void expand() {
        expanded = true;
        setVisibility(View.VISIBLE);
    }

    public void toggle() {
        // toggle decides from the flag, not from the current visibility.
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }
}
