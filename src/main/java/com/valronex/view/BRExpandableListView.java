/*
 * Wraps an expandable list with pinned headers in a pull-to-refresh view, plus a second refresh
 * view for the empty state. It passes both refresh views to RefreshEmptyHelper, and the show and
 * dismiss methods report each state through that helper. Both refresh views call one
 * ExpandableRefreshListener, set by setRefreshConfig or init. Each callback is posted 100 ms later
 * and skipped while no listener is set. lastRefreshTime is shared by both views and holds the time
 * read from whichever one refreshed last.
 */
package com.valronex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valronex.R;
import com.valronex.xrefreshview.XRefreshView;

public class BRExpandableListView extends LinearLayout{

    private Context context;

    private LinearLayout emptyLayout;

    private XRefreshView refreshView;
    private XRefreshView emptyRefreshView;

    private PinnedHeaderExpandableListView expandableListView;

    /**
     * Package-private. It starts at 0, and each delayed refresh callback overwrites it with the
     * time read from the view that refreshed.
     */
    long lastRefreshTime;

    /**
     * Milliseconds each refresh or load-more callback waits before it reaches the listener.
     */
    private final int delay = 100;

    private RefreshEmptyHelper refreshHelper;

    private ExpandableRefreshListener listener;

    public BRExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public BRExpandableListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BRExpandableListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false and added as the only child at the end of initView, so
        // every findViewById below searches the detached tree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_expandable_refreshview, this, false);
        emptyLayout = rootView.findViewById(R.id.empty_layout_lin);
        emptyRefreshView = rootView.findViewById(R.id.xrefreshview_empty);
        // The empty view only pulls down. Load-more is off, so its listener needs no onLoadMore.
        emptyRefreshView.setPullRefreshEnable(true);
        emptyRefreshView.setPullLoadEnable(false);
        // This runs from the constructor, so lastRefreshTime is still 0 here.
        emptyRefreshView.restoreLastRefreshTime(lastRefreshTime);
        emptyRefreshView.setAutoRefresh(false);
        emptyRefreshView.setPinnedTime(1000);
        refreshView= rootView.findViewById(R.id.xrefreshview);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setPinnedTime(1000);

        // Built after both refresh views are found, since it receives them.
        refreshHelper = new RefreshEmptyHelper(getContext(), refreshView, emptyRefreshView);

        expandableListView = rootView.findViewById(R.id.mexpandablelist);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The no-argument Handler posts to the Looper of the thread that calls onRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {     //延时更新数据
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        // A pull before setRefreshConfig reaches no one.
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
        addView(rootView);
    }

    public void addTopView(View view) {
        // Index 0 puts the view above the empty layout's existing children, so repeated calls
        // stack the newest on top.
        emptyLayout.addView(view, 0);
    }


    /**
     * Starts the refresh view that is showing, so the listener is called once from one call.
     */
    public void refresh() {
        // isShown needs this view and every ancestor to be visible. When neither refresh view is
        // showing, for example because the whole widget is hidden, the list's refresh view is the
        // one started.
        if (emptyRefreshView.isShown()) {
            emptyRefreshView.startRefresh();
        } else {
            refreshView.startRefresh();
        }
    }

    public PinnedHeaderExpandableListView  getListView() {
        return expandableListView;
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
        // The text comes from the not_network_tips string resource, not from the caller.
        refreshHelper.showNetworkError(context.getString(R.string.not_network_tips));
    }

    /**
     * pullRefreshEnabled turns pull-down refresh on the list view on or off, and loadMoreEnabled does the same for
     * load-more; the empty view keeps its own fixed settings.
     */
    public void setRefreshConfig(boolean pullRefreshEnabled,boolean loadMoreEnabled, ExpandableRefreshListener listener){
        // Replaces any earlier listener. Passing null silences the callbacks of both views.
        this.listener = listener;
        refreshView.setPullRefreshEnable(pullRefreshEnabled);
        refreshView.setPullLoadEnable(loadMoreEnabled);
    }


    public interface ExpandableRefreshListener{
        void onRefresh();
        // Screens that only pull to refresh need not implement it.
        default void onLoadMore() {
        }
    }

    /** The same listener under the name some screens use. */
    public interface ExpandListener extends ExpandableRefreshListener {
    }

    /** Same as {@link #setRefreshConfig}, under the name some screens use. */
    public void init(boolean pullRefreshEnabled, boolean loadMoreEnabled, ExpandableRefreshListener listener) {
        // Delegates unchanged, so init and setRefreshConfig set the same fields and whichever runs
        // last wins.
        setRefreshConfig(pullRefreshEnabled, loadMoreEnabled, listener);
    }

    public void showContent() {
        dismissState();
    }

    public void showError(String message) {
        showMessage(message);
    }

    public void showNetworkError() {
        showNoNetwork();
    }
}
