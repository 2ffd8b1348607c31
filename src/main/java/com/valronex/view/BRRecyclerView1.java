/*
 * Puts a RecyclerView and a pull-to-refresh empty layout in one inflated tree. Only the empty
 * layout's refresh view can be pulled; the RecyclerView has no refresh wrapper of its own. A pull
 * copies the empty view's last refresh time into lastRefreshTime. 100 ms later it calls onRefresh
 * on the callback set by setOnRefreshListener. RefreshEmptyHelper receives the RecyclerView
 * together with the empty refresh view and backs the show and dismiss methods.
 */
package com.valronex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.xrefreshview.XRefreshView;

public class BRRecyclerView1 extends LinearLayout {

    private Context context;

    private LinearLayout emptyLayout;

    private XRefreshView emptyRefreshView;


    private RecyclerView recyclerView;

    /**
     * Package-private. It stays 0 until the empty view's first refresh callback copies its time.
     */
    long lastRefreshTime;

    private final int delay = 100;

    private RefreshEmptyHelper refreshHelper;

    private RecyclerRefreshCallback listener;


    public BRRecyclerView1(Context context) {
        super(context);
        init(context);
    }

    public BRRecyclerView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BRRecyclerView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {

        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_recyclerview1, this, false);
        emptyLayout = rootView.findViewById(R.id.empty_layout_lin);
        emptyRefreshView = rootView.findViewById(R.id.xrefreshview_empty);
        emptyRefreshView.setPullRefreshEnable(true);
        emptyRefreshView.setPullLoadEnable(false);
        // Still 0 here, since initView runs from the constructor.
        emptyRefreshView.restoreLastRefreshTime(lastRefreshTime);
        emptyRefreshView.setAutoRefresh(false);
        emptyRefreshView.setPinnedTime(1000);

        recyclerView = rootView.findViewById(R.id.recycleView);

        // Receives the RecyclerView in the place where the other list wrappers pass a list refresh
        // view.
        refreshHelper = new RefreshEmptyHelper(getContext(), recyclerView, emptyRefreshView);

        emptyRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Delayed 100 ms on the calling thread's Looper, and skipped while no callback is
                // set.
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
        emptyLayout.addView(view, 0);
    }

    public void refresh() {
        // Only the empty view can be refreshed, whichever state is shown.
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

    public void setOnRefreshListener(RecyclerRefreshCallback listener){
        // Replaces the earlier callback. Passing null stops refreshes from reaching any caller.
        this.listener = listener;
    }


    public interface RecyclerRefreshCallback {
        void onRefresh();
        void onLoadMore();
    }
}
