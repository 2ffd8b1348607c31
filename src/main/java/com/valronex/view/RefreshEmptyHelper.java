/*
 * Switches a screen between its content and a placeholder panel for the empty, loading, error and
 * no-network states. The placeholder layout is inflated into the empty refresh view. Each state
 * sets visibility on the content side, the optional top view and the empty side, and most of them
 * also end any refresh or load-more on both refresh views before setting the panel image and
 * message. Blank tips fall back to built-in messages, except in the no-network state, which always
 * uses a string resource.
 */
package com.valronex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.xrefreshview.XRefreshView;

public class RefreshEmptyHelper {

    private XRefreshView contentRefreshView;
    private XRefreshView emptyRefreshView;
    private View topView;
    private ImageView emptyImage;
    private TextView emptyText;
    private View emptyLayout;

    public View findChildView(int resId) {
        return emptyLayout.findViewById(resId);
    }

    public RefreshEmptyHelper(Context context, XRefreshView contentRefreshView, XRefreshView emptyRefreshView) {
        this.contentRefreshView = contentRefreshView;
        this.emptyRefreshView = emptyRefreshView;
        // Inflating with a root attaches the layout to emptyRefreshView and returns that same
        // view, so emptyLayout and findChildView search the whole empty panel.
        emptyLayout =  LayoutInflater.from(context).inflate(R.layout.empty_layout, emptyRefreshView);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_img);
        emptyText = (TextView) emptyLayout.findViewById(R.id.empty_string);
    }

    public RefreshEmptyHelper(Context context, View topView, XRefreshView refreshView) {
        this.topView = topView;
        // This form has no content refresh view of its own. A new, unattached XRefreshView fills
        // the field so the show methods need no null checks, and topView is what actually appears
        // and disappears on screen.
        this.contentRefreshView = new XRefreshView(context);
        this.emptyRefreshView = refreshView;
        emptyLayout =  LayoutInflater.from(context).inflate(R.layout.empty_layout, refreshView);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_img);
        emptyText = (TextView) emptyLayout.findViewById(R.id.empty_string);
    }

    public void showContent() {
        // topView is null under the first constructor, hence the check in every show method.
        if (topView != null)
            topView.setVisibility(View.VISIBLE);

        contentRefreshView.setVisibility(View.VISIBLE);
        contentRefreshView.stopRefresh();
        contentRefreshView.stopLoadMore();

        emptyRefreshView.setVisibility(View.GONE);
        emptyRefreshView.stopRefresh();
        emptyRefreshView.stopLoadMore();
    }

    public void showEmpty(String tipString) {
        if (topView != null)
            topView.setVisibility(View.GONE);

        contentRefreshView.setVisibility(View.GONE);
        // The empty states stop refreshes with true on both views, while the error states pass
        // false.
        contentRefreshView.stopRefresh(true);

        emptyRefreshView.setVisibility(View.VISIBLE);
        emptyRefreshView.stopRefresh(true);

        contentRefreshView.stopLoadMore();
        emptyRefreshView.stopLoadMore();

        emptyImage.setBackgroundResource(R.mipmap.list_empty);
        emptyImage.setVisibility(View.VISIBLE);

        // TextUtils.isEmpty treats null and "" alike, so either gets the default empty message.
        emptyText.setText(TextUtils.isEmpty(tipString) ? "还没有内容呦！" : tipString);
    }

    public void showEmptyWithImage(String tipString, int drawable) {
        if (topView != null)
            topView.setVisibility(View.GONE);

        contentRefreshView.setVisibility(View.GONE);
        contentRefreshView.stopRefresh(true);

        emptyRefreshView.setVisibility(View.VISIBLE);
        emptyRefreshView.stopRefresh(true);

        contentRefreshView.stopLoadMore();
        emptyRefreshView.stopLoadMore();

        emptyImage.setBackgroundResource(drawable);
        emptyImage.setVisibility(View.VISIBLE);

        emptyText.setText(TextUtils.isEmpty(tipString) ? "还没有内容呦！" : tipString);
    }

    /**
     * Loading leaves refresh and load-more running and hides the image, so the panel shows only
     * the message.
     */
    public void showLoading(String tipString) {
        if (topView != null)
            topView.setVisibility(View.GONE);

        contentRefreshView.setVisibility(View.GONE);

        emptyRefreshView.setVisibility(View.VISIBLE);

        emptyImage.setVisibility(View.GONE);

        emptyText.setText(TextUtils.isEmpty(tipString) ? "加载中..." : tipString);
    }

    public void showError(String tipString) {
        if (topView != null)
            topView.setVisibility(View.GONE);

        contentRefreshView.setVisibility(View.GONE);
        contentRefreshView.stopRefresh(false);

        emptyRefreshView.setVisibility(View.VISIBLE);
        emptyRefreshView.stopRefresh(false);

        contentRefreshView.stopLoadMore();
        emptyRefreshView.stopLoadMore();

        emptyImage.setBackgroundResource(R.mipmap.list_fail);
        emptyImage.setVisibility(View.VISIBLE);

        emptyText.setText(TextUtils.isEmpty(tipString) ? "数据加载失败" : tipString);
    }

    public void showLoadFailed(String tip) {
        showError(tip);
    }

    public void showNetworkError(String tipString) {
        if (topView != null)
            topView.setVisibility(View.GONE);

        contentRefreshView.setVisibility(View.GONE);
        contentRefreshView.stopRefresh(false);

        emptyRefreshView.setVisibility(View.VISIBLE);
        emptyRefreshView.stopRefresh(false);

        contentRefreshView.stopLoadMore();
        emptyRefreshView.stopLoadMore();

        emptyImage.setBackgroundResource(R.mipmap.list_fail);
        emptyImage.setVisibility(View.VISIBLE);

        // tipString is ignored here; the text always comes from the not_network_tips resource.
        emptyText.setText(R.string.not_network_tips);
    }
}
