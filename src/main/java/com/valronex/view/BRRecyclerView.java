/*
 * Wraps a RecyclerView in a pull-to-refresh view, with a second refresh view and a tap target for
 * the empty state. It also holds an initially hidden extra button and exposes the empty-text view.
 * Pulls and load-more on the list's view, and pulls on the empty view, reach a
 * RecyclerRefreshListener 100 ms later. A tap on the empty layout goes at once to retryListener's
 * onRetry, or to the plain listener's onRefresh when no retryListener is set. setup and init store
 * a RefreshListener as retryListener and wrap it as the RecyclerRefreshListener, while
 * setRefreshConfig sets only the latter.
 */
package com.valronex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.xrefreshview.XRefreshView;

public class BRRecyclerView extends LinearLayout{

    private Context context;

    private LinearLayout emptyLayout;

    private XRefreshView refreshView;
    private XRefreshView emptyRefreshView;

    /**
     * Hidden in initView. setHotCourseButton is the only place that can show it or give it a click
     * handler.
     */
    private TextView hotCourseButton;


    private RecyclerView recyclerView;

    /**
     * Package-private. It stays 0 until a pull or an empty-layout tap copies a last refresh time
     * into it.
     */
    long lastRefreshTime;

    private final int delay = 100;

    private RefreshEmptyHelper refreshHelper;

    private RecyclerRefreshListener listener;

    private TextView emptyStringView;

    /** Set through init/setup; a tap on the empty state asks it to retry. */
    private RefreshListener retryListener;

    public BRRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public BRRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BRRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {

        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_recyclerview, this, false);
        emptyLayout = rootView.findViewById(R.id.empty_layout_lin);
        emptyRefreshView = rootView.findViewById(R.id.xrefreshview_empty);
        emptyRefreshView.setPullRefreshEnable(true);
        emptyRefreshView.setPullLoadEnable(false);
        emptyRefreshView.restoreLastRefreshTime(lastRefreshTime);
        emptyRefreshView.setAutoRefresh(false);
        emptyRefreshView.setPinnedTime(1000);
        refreshView= rootView.findViewById(R.id.xrefreshview);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setPinnedTime(1000);
        refreshView.setMoveForHorizontal(true);

        hotCourseButton = rootView.findViewById(R.id.btn_hot_course);
        // Stays gone until setHotCourseButton is called.
        hotCourseButton.setVisibility(GONE);
        // Returned by getEmpty_string, so screens can change this text directly.
        emptyStringView=rootView.findViewById(R.id.empty_string);

        refreshHelper = new RefreshEmptyHelper(getContext(), refreshView, emptyRefreshView);

        recyclerView = rootView.findViewById(R.id.recycleView);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {     //延时更新数据
                        // Runs 100 ms later on the calling thread's Looper, and does nothing if no
                        // listener is set.
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                }, delay);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoadMore();
                        }
                    }
                }, delay);
            }
        });

        emptyRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {     //延时更新数据
                        lastRefreshTime = emptyRefreshView.getLastRefreshTime();
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                }, delay);
            }
        });


        // Unlike a pull, a tap reaches the listener at once, with no delay.
        emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time is copied from the empty view even though no refresh ran on it.
                lastRefreshTime = emptyRefreshView.getLastRefreshTime();
                // retryListener wins when it is set. Example: after setup(true, false, l), where l
                // overrides only onLoadMore, a tap calls l.onRetry. Its default calls l.onRefresh,
                // whose default does nothing, so the tap has no effect.
                if (retryListener != null) {
                    retryListener.onRetry();
                } else if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        addView(rootView);
    }

    public TextView getEmpty_string() {
        return emptyStringView;
    }

    public void setHotCourseButton(int visi, OnClickListener listener){
        // visi takes a View visibility constant such as VISIBLE or GONE. The click listener is set
        // whatever the visibility.
        hotCourseButton.setVisibility(visi);
        hotCourseButton.setOnClickListener(listener);
    }

    public void addTopView(View view) {
        emptyLayout.addView(view, 0);
    }


    public void refresh() {
        refreshView.startRefresh();
        // Starts both views without checking which one is shown.
        emptyRefreshView.startRefresh();
    }

    public RecyclerView  getRecyclerView () {
        return recyclerView;
    }

    public void showMessage(String errMsg) {
        refreshHelper.showError(errMsg);
    }

    public void dismissState() {
        refreshHelper.showContent();
    }

    public void showEmptyMessage(String message){
        refreshHelper.showEmpty(message);
    }

    public void showStateMessage(String message,int icon){
        refreshHelper.showEmptyWithImage(message, icon);
    }

    public void showNoNetwork() {
        refreshHelper.showNetworkError(context.getString(R.string.not_network_tips));
    }

    /**
     * pullRefreshEnabled turns pull-down refresh on the list view on or off, and loadMoreEnabled does the same for
     * load-more.
     */
    public void setRefreshConfig(boolean pullRefreshEnabled, boolean loadMoreEnabled,  RecyclerRefreshListener listener){
        // Leaves retryListener untouched, so one set earlier by setup stays active for
        // empty-layout taps.
        this.listener = listener;
        refreshView.setPullRefreshEnable(pullRefreshEnabled);
        refreshView.setPullLoadEnable(loadMoreEnabled);
    }


    public interface RecyclerRefreshListener {
        void onRefresh();
        void onLoadMore();
    }

    /**
     * The listener some screens pass to init/setup: pull-down and load-more, and a retry when the
     * empty or error state is tapped (which refreshes unless overridden).
     */
    public interface RefreshListener {
        /**
         * Defaults to nothing, so onRetry also does nothing unless onRetry or onRefresh is
         * overridden.
         */
        default void onRefresh() {
        }

        void onLoadMore();

        default void onRetry() {
            onRefresh();
        }
    }

    /** Same as {@link #setRefreshConfig}, for a {@link RefreshListener}. */
    public void setup(boolean pullRefreshEnabled, boolean loadMoreEnabled, final RefreshListener refreshListener) {
        // refreshListener must not be null, because the wrapper below calls it without a check
        // whenever a refresh or load-more fires.
        retryListener = refreshListener;
        // Pulls call the wrapped onRefresh directly and never onRetry, so onRetry is reached only
        // by a tap on the empty layout.
        setRefreshConfig(pullRefreshEnabled, loadMoreEnabled, new RecyclerRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListener.onRefresh();
            }

            @Override
            public void onLoadMore() {
                refreshListener.onLoadMore();
            }
        });
    }

    public void init(boolean pullRefreshEnabled, boolean loadMoreEnabled, RefreshListener refreshListener) {
        setup(pullRefreshEnabled, loadMoreEnabled, refreshListener);
    }

    /** Ends whatever refresh or load-more is running. */
    public void finishRefresh() {
        // Stops refresh and load-more on the list's view, but only refresh on the empty view,
        // whose load-more is disabled.
        refreshView.stopRefresh();
        refreshView.stopLoadMore();
        emptyRefreshView.stopRefresh();
    }

    public void showContent() {
        dismissState();
    }

    public void showEmpty(String message) {
        showEmptyMessage(message);
    }

    public void showError(String message) {
        showMessage(message);
    }
}
