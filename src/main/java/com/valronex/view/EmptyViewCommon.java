/*
 * Shows one placeholder panel for the empty, loading, failure and network-error states, and can
 * hide another view while it is shown. initView inflates the panel once and makes a tap on it call
 * the refresh listener, so the same tap retries from any state. Each show method hides the
 * willGone view, makes this layout visible and sets the panel's image and text, falling back to a
 * built-in text when the given one is empty. hide does the reverse. setWillGoneView must come
 * before the state calls it should affect.
 */
package com.valronex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valronex.R;

public class EmptyViewCommon extends LinearLayout {

    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private OnRefreshListener refreshListener;
    private View willGone;

    public EmptyViewCommon(Context context) {
        super(context);
        initView();
    }

    public EmptyViewCommon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyViewCommon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false so the panel gets layout params from this LinearLayout,
        // then added explicitly at the end of initView.
        emptyLayout = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, this, false);
        emptyText = emptyLayout.findViewById(R.id.empty_string);
        emptyImage = emptyLayout.findViewById(R.id.empty_img);
        emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set or replaced after
                // construction; with none set, a tap does nothing.
                if (refreshListener != null) refreshListener.onRefresh();
            }
        });
        addView(emptyLayout);
    }

    /**
     * 隐藏其他可见View
     *
     * @param willGone 需要隐藏的控件
     */
    public void setWillGoneView(View willGone) {
        this.willGone = willGone;
    }


    /**
     * Colours only the inflated panel, not this outer layout.
     */
    public void setEmptyViewBackgroudColor(int color) {
        if (emptyLayout != null) emptyLayout.setBackgroundColor(color);
    }

    /**
     * Gives the screen back to the willGone view and takes this layout out of layout; the panel's
     * image and text keep their last values.
     */
    public void hide() {
        if (willGone != null) willGone.setVisibility(View.VISIBLE);
        setVisibility(View.GONE);
    }

    public void showEmpty(String text) {
        if (willGone != null) willGone.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        emptyImage.setBackgroundResource(R.mipmap.list_empty);
        // A null or empty text falls back to a fixed default message.
        emptyText.setText(TextUtils.isEmpty(text) ? "还没有内容呦！" : text);
    }

    /**
     * 加载中...
     */
    public void showLoading() {
        if (willGone != null) willGone.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        // Only the image is hidden; the text view keeps its visibility and receives the loading
        // message.
        emptyImage.setVisibility(GONE);
        emptyText.setText("加载中...");
    }

    public void showEmptyWithIcon(int backgroundResource, String text) {
        if (willGone != null) willGone.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        emptyImage.setBackgroundResource(backgroundResource);
        emptyText.setText(TextUtils.isEmpty(text) ? "还没有内容呦！" : text);
    }

    public void showFail(String msg) {
        if (willGone != null) willGone.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        emptyImage.setBackgroundResource(R.mipmap.list_fail);
        // Besides null and empty, the literal string "null" also falls back to the default, so
        // showFail("null") shows the default retry message.
        emptyText.setText(TextUtils.isEmpty(msg) || "null".equals(msg) ? "加载失败，请点击重试!" : msg);
    }

    public void showError(String error) {
        // Shares showFail's panel, image and retry default.
        showFail(error);
    }

    public void showNetworkError(String msg) {
        if (willGone != null) willGone.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        emptyImage.setBackgroundResource(R.mipmap.list_network);
        // Unlike the other defaults, the network default comes from a string resource.
        emptyText.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.not_network_tips) : msg);
    }

    public void setOnRefreshLisener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** The empty state with a text, under the name some screens use. */
    public void showEmptyText(String text) {
        showEmpty(text);
    }

    /** The empty state with an icon and a text, under the name some screens use. */
    public void setEmptyView(int backgroundResource, String text) {
        showEmptyWithIcon(backgroundResource, text);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
