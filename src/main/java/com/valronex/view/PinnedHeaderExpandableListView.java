package com.valronex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the first visible group pinned at its top while
 * the group's children scroll under it. The header view comes from {@link OnHeaderUpdateListener}
 * and is refreshed for the group shown; the next group's row pushes it up. A tap on the pinned
 * header acts like a tap on that group's row when the click toggle allows it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /** Supplies and fills the pinned header. */
    public interface OnHeaderUpdateListener {
        /** The header view, made once; it should look like a group row. */
        View getHeaderView();

        /** Fills the header for the given group. */
        void updateHeader(View headerView, int groupPosition);

        /** The header was hidden because no group is on screen. */
        default void onHeaderReset() {
        }
    }

    private View mHeaderView;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private OnHeaderUpdateListener mHeaderUpdateListener;
    private OnScrollListener mScrollListener;
    private OnGroupClickListener mGroupClickListener;
    private boolean mHeaderClickable = true;
    private boolean mTouchOnHeader;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        initView();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setFadingEdgeLength(0);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /** The caller's own scroll listener; the list keeps its own to move the header. */
    public void setOnOutScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * Sets the group click listener; clickable says whether a tap on the pinned header is passed to
     * it as a tap on that group.
     */
    public void setClickToggle(OnGroupClickListener onGroupClickListener, boolean clickable) {
        mGroupClickListener = onGroupClickListener;
        mHeaderClickable = clickable;
        super.setOnGroupClickListener(onGroupClickListener);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        if (listener == null) {
            mHeaderView = null;
            mHeaderWidth = mHeaderHeight = 0;
            return;
        }
        mHeaderView = listener.getHeaderView();
        int firstVisiblePos = getFirstVisiblePosition();
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        if (mHeaderView != null && firstVisibleGroupPos >= 0) {
            listener.updateHeader(mHeaderView, firstVisibleGroupPos);
        }
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView == null) {
            return;
        }
        if (mHeaderView.getLayoutParams() == null) {
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        mHeaderWidth = mHeaderView.getMeasuredWidth();
        mHeaderHeight = mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView == null) {
            return;
        }
        int delta = mHeaderView.getTop();
        mHeaderView.layout(0, delta, mHeaderWidth, mHeaderHeight + delta);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mHeaderView.getVisibility() == VISIBLE && getCount() > 0) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mHeaderView == null || mHeaderView.getVisibility() != VISIBLE) {
            return super.dispatchTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean onHeader = y >= mHeaderView.getTop() && y <= mHeaderView.getBottom() && x <= mHeaderWidth;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchOnHeader = onHeader;
            if (onHeader) {
                return true;
            }
        } else if (mTouchOnHeader) {
            if (action == MotionEvent.ACTION_UP) {
                mTouchOnHeader = false;
                if (onHeader) {
                    onHeaderClick();
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                mTouchOnHeader = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A tap on the pinned header toggles its group, unless the listener consumes it. */
    private void onHeaderClick() {
        if (!mHeaderClickable) {
            return;
        }
        int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        if (groupPosition < 0) {
            return;
        }
        if (mGroupClickListener != null
                && mGroupClickListener.onGroupClick(this, mHeaderView, groupPosition, getExpandableListAdapter().getGroupId(groupPosition))) {
            return;
        }
        if (isGroupExpanded(groupPosition)) {
            collapseGroup(groupPosition);
        } else {
            expandGroup(groupPosition);
        }
        setSelectedGroup(groupPosition);
    }

    /** Moves and refreshes the header for what is now at the top of the list. */
    protected void refreshHeader() {
        if (mHeaderView == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int pos = firstVisiblePos + 1;
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int group = getPackedPositionGroup(getExpandableListPosition(pos));
        if (firstVisibleGroupPos < 0) {
            if (mHeaderView.getVisibility() == VISIBLE && mHeaderUpdateListener != null) {
                mHeaderUpdateListener.onHeaderReset();
            }
            mHeaderView.setVisibility(GONE);
            return;
        }
        mHeaderView.setVisibility(VISIBLE);
        if (group == firstVisibleGroupPos + 1) {
            View view = getChildAt(1);
            if (view != null && view.getTop() <= mHeaderHeight) {
                int delta = mHeaderHeight - view.getTop();
                mHeaderView.layout(0, -delta, mHeaderWidth, mHeaderHeight - delta);
            } else {
                mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            }
        } else {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
        }
        if (mHeaderUpdateListener != null) {
            mHeaderUpdateListener.updateHeader(mHeaderView, firstVisibleGroupPos);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
