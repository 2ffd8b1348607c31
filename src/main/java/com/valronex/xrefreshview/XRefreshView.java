/*
 * Vertical LinearLayout that keeps one content view between a hint header and a hint footer and
 * turns gestures into refresh and load-more callbacks. Touches pass through onInterceptTouchEvent,
 * which claims a vertical drag beyond the touch slop when the content is at its top or bottom.
 * onTouchEvent then updates the header and, on release, calls doRefresh or startLoadMore. Both
 * paths set the refreshing or loadingMore flag, show a hint and call the listener. The caller ends
 * them with stopRefresh, stopLoadMore or setLoadComplete, which clear the flags and hide or
 * relabel the hints.
 */
package com.valronex.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh container of the vendored XRefreshView library, kept to the members the app
 * calls. It holds one content view between a header (shown while pulling down and refreshing) and
 * a footer (shown while loading more or when everything is loaded). Pulling down while the content
 * is at its top refreshes; pulling up, or a RecyclerView scrolling to its end, loads more.
 */
public class XRefreshView extends LinearLayout {

    /**
     * Built in the constructor and added through the superclass, so they sit at child indexes 0
     * and 1 before any content arrives.
     */
    private final TextView headerView;
    private final TextView footerView;
    /**
     * Last child added through addView; null until then, which contentAtTop and contentAtBottom
     * treat as being at both ends at once.
     */
    private View contentView;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoRefresh = false;
    private boolean moveForHorizontal = false;
    /**
     * refreshing and loadingMore are set when a callback goes out and cleared only by the stop
     * methods (setLoadComplete also clears loadingMore); loadComplete blocks loads until
     * setLoadComplete(false).
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private boolean loadComplete = false;
    /**
     * -1 until a successful stopRefresh or restoreLastRefreshTime sets it.
     */
    private long lastRefreshTime = -1;
    private int pinnedTime = 0;

    private XRefreshViewListener listener;

    private final int touchSlop;
    private final int refreshDistance;
    private float downX, downY;
    private boolean pullingDown, pullingUp;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Smallest move the platform treats as a drag; a shorter vertical move stays with the
        // content.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels; at density 3.0 that is 180 px, and since the pull checks compare half
        // the finger travel to it, the finger must move 360 px to arm a refresh.
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = createHintView(context, "下拉刷新");
        footerView = createHintView(context, "点击加载更多");
        // A footer tap goes through the same gates as a pull, so a tap while loading, refreshing
        // or complete does nothing.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // super.addView skips the override below, so the hints are never taken as the content
        // view.
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createHintView(Context context, String text) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        view.setText(text);
        // Both hints start hidden; only the state methods and the pull handling show them.
        view.setVisibility(GONE);
        return view;
    }

    /**
     * Children from XML or inflate go between the header and the footer; a child that should fill
     * the view takes the remaining height.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == headerView || child == footerView) {
            super.addView(child, index, params);
            return;
        }
        // A LinearLayout LayoutParams is changed in place; any other kind is copied into one with
        // its width and height.
        LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params : new LayoutParams(params);
        // In a vertical LinearLayout, height 0 with weight 1 gives the content what header and
        // footer leave, instead of pushing the footer off screen.
        if (lp.height == LayoutParams.MATCH_PARENT) {
            lp.height = 0;
            lp.weight = 1;
        }
        // Inserting at the footer's index keeps the footer last; -1 appends when the footer is not
        // a child.
        int footerIndex = indexOfChild(footerView);
        super.addView(child, footerIndex < 0 ? -1 : footerIndex, lp);
        // Each new content child replaces the earlier one as the view whose scroll position the
        // pulls check.
        contentView = child;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Loads more when scrolling stops at the end of a list that can still scroll
                    // up; a list that fits on one screen never takes this path.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                            && recyclerView.canScrollVertically(-1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRefresh) {
            // Cleared before refreshing so a later reattach does not refresh again; startRefresh
            // still does nothing if pull refresh is off.
            autoRefresh = false;
            startRefresh();
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Enabling does not show the footer; it appears only when a load starts, when loading is
        // complete, or after stopLoadMore(false).
        if (!enable) {
            footerView.setVisibility(GONE);
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /** Lets mostly horizontal moves pass to the content instead of starting a pull. */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /** How long (ms) the header stays after a refresh ends; kept, the header hides at once here. */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void restoreLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header and reports a refresh, as a pull would. */
    public void startRefresh() {
        // Ignored while refreshing, so repeated calls send a single onRefresh.
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        doRefresh(false);
    }

    /**
     * isPullDown is true only when a released pull calls this; startRefresh passes false.
     */
    private void doRefresh(boolean isPullDown) {
        refreshing = true;
        headerView.setText("正在刷新...");
        headerView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh(isPullDown);
        }
    }

    private void startLoadMore() {
        // Each gate returns quietly: a load never starts during a refresh, and only one load runs
        // at a time.
        if (!pullLoadEnable || loadComplete || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerView.setText("正在加载...");
        footerView.setVisibility(VISIBLE);
        if (listener != null) {
            // isSilence is always false from this view.
            listener.onLoadMore(false);
        }
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    /** Ends a refresh; a successful one records the refresh time. */
    public void stopRefresh(boolean success) {
        // A failed refresh keeps the previous time, so getLastRefreshTime still reports the last
        // success.
        if (success) {
            lastRefreshTime = System.currentTimeMillis();
        }
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    /** Ends a load; hideFooter false keeps the footer showing its hint. */
    public void stopLoadMore(boolean hideFooter) {
        loadingMore = false;
        // Once everything is loaded, the footer keeps the no-more-data text set by
        // setLoadComplete.
        if (loadComplete) {
            return;
        }
        footerView.setText("点击加载更多");
        // Example: stopLoadMore(false) with loading enabled shows the tap-to-load text, so a tap
        // can start the next load.
        footerView.setVisibility(hideFooter || !pullLoadEnable ? GONE : VISIBLE);
    }

    /** true: everything is loaded, the footer says so and loading more stops. */
    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
        // Also ends any running load, so no stopLoadMore call is needed after it.
        loadingMore = false;
        if (hasComplete) {
            footerView.setText("没有更多数据了");
            footerView.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        } else {
            // false hides the footer and lets loads start again.
            footerView.setVisibility(GONE);
        }
    }

    private boolean contentAtTop() {
        return contentView == null || !contentView.canScrollVertically(-1);
    }

    private boolean contentAtBottom() {
        return contentView == null || !contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each gesture starts with no pull; flags left from the previous gesture are
                // cleared here.
                pullingDown = pullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the down point, so they include the slop already
                // moved.
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // With the option on, a move wider than tall, say dx 40 and dy 30, goes to the
                // content even if it would qualify as a pull.
                if (moveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                // Returning true takes the rest of the gesture from the child, and later events
                // arrive in onTouchEvent.
                if (dy > touchSlop && pullRefreshEnable && !refreshing && contentAtTop()) {
                    pullingDown = true;
                    return true;
                }
                // A pull up does not check loadingMore; startLoadMore drops it on release if a
                // load is running.
                if (dy < -touchSlop && pullLoadEnable && !loadComplete && contentAtBottom()) {
                    pullingUp = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Computed before the switch and unused for ACTION_DOWN.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claims the gesture when no child took the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullingDown) {
                    headerView.setVisibility(VISIBLE);
                    // The text uses the same half-distance test as the release below, so it tells
                    // what letting go will do: at refreshDistance 180 px, dy 400 halves to 200 and
                    // shows the release text, while dy 300 halves to 150 and does not.
                    headerView.setText(dy / 2 >= refreshDistance ? "松开刷新数据" : "下拉刷新");
                }
                return pullingDown || pullingUp;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullingDown) {
                    // A cancel never refreshes, even past the distance; only a real release does.
                    if (dy / 2 >= refreshDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        doRefresh(true);
                    } else if (!refreshing) {
                        headerView.setVisibility(GONE);
                    }
                } else if (pullingUp && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore();
                }
                // Cleared so a later move without a new intercept does not act as a pull.
                pullingDown = pullingUp = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Callbacks of the refresh view. */
    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    /** Listener with empty bodies, so a caller overrides only what it needs. */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
