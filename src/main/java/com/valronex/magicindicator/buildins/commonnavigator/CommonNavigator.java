/*
 * Builds a row of titles and an indicator from a CommonNavigatorAdapter and keeps them in step
 * with pager events. init() rebuilds everything; it runs on setAdapter, on each adapter data
 * change through mObserver, and on attach to a MagicIndicator, so adjust mode must be set before
 * then to take effect. onLayout measures every title into mPositionDataList and hands the list to
 * the indicator; onPageScrolled uses the same list to move titles and scroll the row.
 * mCurrentIndex and mScrollState carry the selection and the pager's scroll state across rebuilds
 * and layouts.
 */
package com.valronex.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valronex.magicindicator.abs.IPagerNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.model.PositionData;
import com.valronex.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The common navigator of the MagicIndicator library: a row of titles from the adapter with an
 * indicator drawn under them. In adjust mode the titles share the width; otherwise the row
 * scrolls and keeps the selected title near the scroll pivot.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private LinearLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    /**
     * Fraction of the scroll view's width where the current title's centre is placed; 0.5 keeps it
     * centred.
     */
    private float mScrollPivotX = 0.5f;
    private int mCurrentIndex;
    /**
     * Last pager scroll state; 0 is treated as idle, which is ViewPager's SCROLL_STATE_IDLE value.
     */
    private int mScrollState;
    /**
     * One entry per title in the row, filled on each layout; it is empty before the first layout.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    /**
     * Any adapter data change rebuilds the whole navigator.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    @Override
    public void notifyDataSetChanged() {
        // Goes through the adapter so that the registered observer triggers init.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    /**
     * Only stored; the layout switches on the next init.
     */
    public void setAdjustMode(boolean is) {
        mAdjustMode = is;
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The same adapter returns early so the observer is not registered twice.
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Rebuilds even for a null adapter, which leaves empty containers and no indicator.
        init();
    }

    /** Where the selected title is kept while scrolling, as a fraction of the width. */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    private void init() {
        removeAllViews();
        FrameLayout content = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer = new LinearLayout(getContext());
        // The indicator container is added first, so the titles are drawn above the indicator.
        content.addView(mIndicatorContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(mTitleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            // Without a scroll view, onPageScrolled skips scrolling; titles then share the full
            // width.
            mScrollView = null;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport makes a short row of titles still stretch to the visible width.
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Cleared first, so with no adapter nothing keeps a stale indicator.
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // Keeps the selection inside the new count. Example: 3 titles with index 5 gives 2; 0
        // titles gives 0.
        if (mCurrentIndex >= count) {
            mCurrentIndex = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // Titles that are not Views are left out of the row, as is the indicator below.
            if (titleView instanceof View) {
                // In adjust mode width 0 with weight 1 gives every title an equal share; otherwise
                // each title takes its own width and the row scrolls.
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) titleView, lp);
                if (i == mCurrentIndex) {
                    titleView.onSelected(i, count);
                } else {
                    titleView.onDeselected(i, count);
                }
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Nothing to measure before an adapter is set and init has run.
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        // Title positions are known only after layout, so they are measured here and passed to the
        // indicator.
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        // When the pager is idle, the current page is applied again so the titles, indicator and
        // scroll fit the new layout.
        if (mScrollState == 0) {
            onPageScrolled(mCurrentIndex, 0, 0);
        }
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof SimplePagerTitleView) {
                int contentWidth = ((SimplePagerTitleView) v).getContentWidth();
                // Centres the text inside the title. Example: a title 200 px wide with 120 px of
                // text gives content from left + 40 to left + 160.
                data.mContentLeft = data.mLeft + (data.width() - contentWidth) / 2;
                data.mContentRight = data.mContentLeft + contentWidth;
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentRight = data.mRight;
            }
            data.mContentTop = data.mTop;
            data.mContentBottom = data.mBottom;
            mPositionDataList.add(data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        // A positive offset means the pager is between position and position + 1; the last page
        // has no next title to enter.
        if (positionOffset > 0 && position + 1 < count) {
            titleAt(position).onLeave(position, count, positionOffset, true);
            titleAt(position + 1).onEnter(position + 1, count, positionOffset, true);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (mScrollView != null && !mPositionDataList.isEmpty() && position >= 0 && position < mPositionDataList.size()) {
            PositionData current = mPositionDataList.get(position);
            PositionData next = mPositionDataList.get(Math.min(position + 1, mPositionDataList.size() - 1));
            // Example: scroll width 1000, pivot 0.5, current centre 700, next centre 900 give 200
            // and 400; offset 0.25 scrolls to 250.
            float scrollTo = current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
            float nextScrollTo = next.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
            mScrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset), 0);
        }
    }

    private IPagerTitleView titleAt(int index) {
        // Every child of the row is added in init from an IPagerTitleView, so the cast holds.
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    @Override
    public void onPageSelected(int position) {
        // Stored even before titles exist, so the next init selects this position.
        mCurrentIndex = position;
        if (mTitleContainer != null) {
            int count = mTitleContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    titleAt(i).onSelected(i, count);
                } else {
                    titleAt(i).onDeselected(i, count);
                }
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // When idle, the change is applied at once; during a scroll, the pager's own
        // onPageScrolled calls move the row.
        if (mScrollState == 0) {
            onPageScrolled(position, 0, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Read by onLayout and onPageSelected to decide whether to apply the position directly.
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Being set on a MagicIndicator rebuilds the titles and indicator with the current adapter
        // and mode.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    /** The row of titles; it exists once the navigator is set on its MagicIndicator. */
    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }
}
