/*
 * Shows an item list as a vertical column of visibleItems rows, each filled by the adapter, with
 * the middle row as the selected one. invalidateWheel rebuilds the rows around currentItem and is
 * called after every change to the adapter, row count, cyclic mode or current item. Touch events
 * go through onTouchEvent: a drag past the touch slop moves currentItem by whole row heights, and
 * the end of the drag reports the item from before the drag and the one it stopped on. A tap
 * without a drag reports the tapped row's item to the changing listeners.
 */
package com.valronex.view.citypicker.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.valronex.view.citypicker.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: a column of visibleItems rows with the current item in the middle row. Dragging
 * moves the current item one row per row height and reports the end of the scroll; tapping a row
 * reports that row's item to the changing listeners.
 */
public class WheelView extends LinearLayout {
    /**
     * Text colour of the middle (selected) row; OTHER_COLOR is used for every other row.
     */
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int OTHER_COLOR = 0xFFAAAAAA;

    private AbstractWheelTextAdapter viewAdapter;
    /**
     * Index into the adapter's items. setCurrentItem keeps it within 0..count-1 when there are
     * items, and invalidateWheel pulls it back when the adapter shrinks.
     */
    private int currentItem;
    /**
     * setVisibleItems keeps this at 1 or more. With an even count such as 4, half is 2, so the
     * selected row is the third of four.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollFinishedListener> scrollFinishedListeners = new ArrayList<>();

    /**
     * Touch state shared across events: downY stays at the ACTION_DOWN point, lastY advances only
     * by whole rows already consumed, and itemBeforeScroll is what the finished-scroll listeners
     * get as the starting item.
     */
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private int itemBeforeScroll;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.viewAdapter = adapter;
        // Drops the old rows, because views inflated by a previous adapter may not suit the new
        // one.
        invalidateWheel(true);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel(false);
    }

    public void setVisibleItems(int count) {
        this.visibleItems = Math.max(1, count);
        invalidateWheel(true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            currentItem = 0;
        } else if (cyclic) {
            // The double modulo handles negative indexes. For example, index -1 with 10 items
            // gives (-1 + 10) % 10 = 9.
            currentItem = ((index % count) + count) % count;
        } else {
            // A non-cyclic wheel clamps the index. With 10 items, 12 becomes 9 and -3 becomes 0.
            currentItem = Math.max(0, Math.min(index, count - 1));
        }
        invalidateWheel(false);
    }

    /** Moves to an item and reports the end of the scroll, as a drag that stops there would. */
    public void scrollToItem(int index, boolean animated, int duration) {
        // The old item is captured before the move so listeners get both ends. They are notified
        // even when the index does not change.
        int before = currentItem;
        setCurrentItem(index, animated);
        notifyScrollingFinished(before);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollFinishedListener(OnWheelScrollFinishedListener listener) {
        scrollFinishedListeners.add(listener);
    }

    /** Rebuilds the rows from the adapter; clearCaches also drops the old row views. */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            removeAllViews();
        }
        int count = itemsCount();
        // Clamps the current item when the adapter now has fewer items than before.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        if (viewAdapter == null) {
            removeAllViews();
            return;
        }
        // With 5 rows, half is 2, so rows 0..4 show currentItem-2 .. currentItem+2.
        int half = visibleItems / 2;
        for (int row = 0; row < visibleItems; row++) {
            int index = indexForRow(row, half, count);
            // Reuses the existing child at this row as the adapter's convert view. New rows get
            // height 0 and weight 1, so all rows share the wheel height equally.
            View convert = row < getChildCount() ? getChildAt(row) : null;
            View item = viewAdapter.getItem(index, convert, this);
            if (convert == null) {
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            item.setAlpha(row == half ? 1f : 0.6f);
            if (item instanceof android.widget.TextView) {
                ((android.widget.TextView) item).setTextColor(row == half ? SELECTED_COLOR : OTHER_COLOR);
            }
        }
        // Removes leftover rows when visibleItems was reduced.
        while (getChildCount() > visibleItems) {
            removeViewAt(getChildCount() - 1);
        }
    }

    /**
     * Without cyclic mode the result can fall outside the items. For example, currentItem 0 gives
     * -2 for row 0, and the adapter draws that as an empty row.
     */
    private int indexForRow(int row, int half, int count) {
        int index = currentItem + row - half;
        if (cyclic && count > 0) {
            index = ((index % count) + count) % count;
        }
        return index;
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int rowHeight() {
        // Never returns 0, so the divisions in onTouchEvent stay valid before layout gives the
        // wheel a height.
        int h = getHeight() / Math.max(1, visibleItems);
        return h > 0 ? h : 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the rows, so all taps and drags reach onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                itemBeforeScroll = currentItem;
                // Keeps scrolling parents from taking over the gesture while the wheel is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger up gives positive steps, which means later items. Example:
                    // row height 40, lastY 200, y 110 gives 90/40 = 2 steps. lastY then becomes
                    // 120, so the leftover 10 px count toward the next step.
                    int steps = (int) ((lastY - event.getY()) / rowHeight());
                    if (steps != 0) {
                        lastY -= steps * rowHeight();
                        setCurrentItem(currentItem + steps, false);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    notifyScrollingFinished(itemBeforeScroll);
                } else {
                    // Maps the tap to a row, clamped into range. Example: height 200 with 5 rows
                    // gives a row height of 40. A tap at y 130 is row 3, which is item
                    // currentItem+1. Taps on empty out-of-range rows are not reported.
                    int row = (int) (event.getY() / rowHeight());
                    int index = indexForRow(Math.max(0, Math.min(row, visibleItems - 1)), visibleItems / 2, itemsCount());
                    if (index >= 0 && index < itemsCount()) {
                        notifyChanging(index);
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled tap reports nothing; only a cancelled drag reports its end.
                    notifyScrollingFinished(itemBeforeScroll);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyChanging(int itemIndex) {
        // Iterates over a copy, so a listener may add listeners during the callback without
        // disturbing the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, itemIndex);
        }
    }

    private void notifyScrollingFinished(int before) {
        for (OnWheelScrollFinishedListener listener : new ArrayList<>(scrollFinishedListeners)) {
            listener.onScrollingFinished(this, before, currentItem);
        }
    }
}
