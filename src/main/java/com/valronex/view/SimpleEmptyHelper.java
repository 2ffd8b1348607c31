/*
 * Swaps a screen between its top content view and one refresh view that holds a placeholder panel
 * for the empty, loading, error and no-network states. Showing content hides the refresh view.
 * Each other state hides the content, shows the refresh view and sets the panel's message, and all
 * but loading also set its image.
 */
package com.valronex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.xrefreshview.XRefreshView;

public class SimpleEmptyHelper {

    private XRefreshView refreshView;
    private View topView;
    private ImageView emptyImage;
    private TextView emptyText;

    /**
     * topView is used without checks, so it must not be null.
     */
    public SimpleEmptyHelper(Context context, XRefreshView refreshView, View topView) {
        this.refreshView = refreshView;
        this.topView = topView;
        // The panel is inflated into refreshView, so its image and text live inside that view.
        View emptyLayout =  LayoutInflater.from(context).inflate(R.layout.empty_layout, refreshView);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_img);
        emptyText = (TextView) emptyLayout.findViewById(R.id.empty_string);
    }

    public void showContent() {
        topView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        refreshView.stopRefresh();
    }

    public void showEmpty(String tipString) {
        topView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        refreshView.stopRefresh(true);
        emptyImage.setBackgroundResource(R.mipmap.list_empty);
        // Only null gets the default message; an empty string is shown as empty, unlike in
        // RefreshEmptyHelper.
        emptyText.setText(tipString == null ? "还没有内容呦！" : tipString);
    }

    /**
     * Loading keeps whatever image the previous state set and does not stop the refresh.
     */
    public void showLoading(String tipString) {
        topView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        emptyText.setText(tipString == null ? "加载中..." : tipString);
    }

    public void showError(String tipString) {
        topView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        refreshView.stopRefresh(false);
        emptyImage.setBackgroundResource(R.mipmap.list_fail);
        emptyText.setText(tipString == null ? "数据加载失败" : tipString);
    }

    public void showLoadFailed(String tip) {
        showError(tip);
    }

    public void showNetworkError(String tipString) {
        topView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        refreshView.stopRefresh(false);
        emptyImage.setBackgroundResource(R.mipmap.list_network);
        // There is no default text here, so a null tip shows nothing.
        emptyText.setText(tipString);
    }
}
