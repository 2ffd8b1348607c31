/*
 * Wraps a plain ListView in a pull-to-refresh view, with a second refresh view and a button for
 * the empty state; button taps are reported through EmptyClickListener. The list's refresh view
 * supports pull-down and load-more, and the empty state's refresh view supports pull-down only.
 * Both feed one RefreshListener after a 100 ms delay. setRefreshConfig, init and setup all set
 * that listener, and RefreshEmptyHelper takes both refresh views and backs the show methods.
 * stopRefresh and loadComplete end the running animations once data arrives.
 */
package com.valronex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valronex.R;
import com.valronex.xrefreshview.XRefreshView;

public class BRListView extends LinearLayout{

    private Context context;

    private LinearLayout emptyLayout;

    private XRefreshView refreshView;
    private XRefreshView emptyRefreshView;

    /**
     * Its taps go to clickListener. setOnClickBtnListener also makes it visible.
     */
    private TextView clickButton;

    private ListView listView;

    /**
     * Package-private. Holds the time from whichever refresh view refreshed last, and is 0 until
     * then.
     */
    long lastRefreshTime;

    private final int delay = 100;

    private RefreshEmptyHelper refreshHelper;

    private RefreshListener listener;

    private EmptyClickListener clickListener;

    public BRListView(Context context) {
        super(context);
        init(context);
    }

    public BRListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BRListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated detached and added last, after every child has been found and wired.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_refreshview, this, false);
        emptyLayout = rootView.findViewById(R.id.empty_layout_lin);
        emptyRefreshView = rootView.findViewById(R.id.xrefreshview_empty);
        emptyRefreshView.setPullRefreshEnable(true);
        emptyRefreshView.setPullLoadEnable(false);
        emptyRefreshView.restoreLastRefreshTime(lastRefreshTime);
        emptyRefreshView.setAutoRefresh(false);
        emptyRefreshView.setPinnedTime(1000);
        refreshView= rootView.findViewById(R.id.xrefreshview);
        // lastRefreshTime is still 0 here, since this runs from the constructor.
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setPinnedTime(1000);
        clickButton = rootView.findViewById(R.id.clickBtn);

        refreshHelper = new RefreshEmptyHelper(getContext(), refreshView, emptyRefreshView);

        listView = rootView.findViewById(R.id.listView);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Reaches the listener 100 ms later on the calling thread's Looper. Nothing is
                // called if no listener has been set yet.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {     //延时更新数据
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                }, delay);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Only this view can deliver load-more, because the empty view has it disabled.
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

        // Taps do nothing before setOnClickBtnListener, or after it has been called with null.
        clickButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener!=null){
                    clickListener.onEmptyClick();
                }
            }
        });
        addView(rootView);
    }

    public void addTopView(View view) {
        emptyLayout.addView(view, 0);
    }


    public void refresh() {
        // Starts both views without checking which one is shown.
        refreshView.startRefresh();
        emptyRefreshView.startRefresh();
    }

    public ListView getListView() {
        return listView;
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
        // The message comes from the not_network_tips resource, not from the caller.
        refreshHelper.showNetworkError(context.getString(R.string.not_network_tips));
    }

    /**
     * pullRefreshEnabled turns pull-down refresh on the list view on or off, and loadMoreEnabled does the same for
     * load-more.
     */
    public void setRefreshConfig(boolean pullRefreshEnabled,boolean loadMoreEnabled,  RefreshListener listener){
        // Only the list's refresh view is configured. The empty view keeps the pull-down on and
        // load-more off set in initView.
        this.listener = listener;
        refreshView.setPullRefreshEnable(pullRefreshEnabled);
        refreshView.setPullLoadEnable(loadMoreEnabled);
    }

    public void setOnClickBtnListener(EmptyClickListener listener){
        // Shows the button even when listener is null. This class never hides it again.
        this.clickListener = listener;
        clickButton.setVisibility(VISIBLE);
    }

    public interface EmptyClickListener{
        void onEmptyClick();
    }


    /**
     * Both methods are abstract, so callers must implement onLoadMore even when load-more is
     * disabled.
     */
    public interface RefreshListener{
        void onRefresh();
        void onLoadMore();
    }

    /** The same listener under the name some screens use. */
    public interface OnRefreshListener extends RefreshListener {
    }

    /** Same as {@link #setRefreshConfig}, under the names some screens use. */
    public void init(boolean pullRefreshEnabled, boolean loadMoreEnabled, RefreshListener listener) {
        // init and setup both overwrite the same listener field, so whichever of init, setup or
        // setRefreshConfig ran last decides the callbacks.
        setRefreshConfig(pullRefreshEnabled, loadMoreEnabled, listener);
    }

    public void setup(boolean pullRefreshEnabled, boolean loadMoreEnabled, RefreshListener listener) {
        setRefreshConfig(pullRefreshEnabled, loadMoreEnabled, listener);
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

    public void showLoadFailed(String message) {
        showMessage(message);
    }

    /** The error state with a message. */
    public void showStateMessage(String message) {
        // This one-argument overload routes to the error state. The two-argument form instead
        // shows the empty state with an icon.
        showMessage(message);
    }

    /** Ends a pull-down refresh on either view. */
    public void stopRefresh() {
        refreshView.stopRefresh();
        emptyRefreshView.stopRefresh();
    }

    /** Ends whatever refresh or load-more is running once the data has arrived. */
    public void loadComplete() {
        stopRefresh();
        // Load-more is stopped only on the list's view, the one place it can be enabled.
        refreshView.stopLoadMore();
    }
}
