/*
 * A WebView screen that loads one course's H5 detail page, built from the resolved URI, the course
 * id and the user's sign. loadPage checks the network first, then starts the load. The loadFailed
 * flag is set by main-frame errors, reset when a page starts, and read when the page finishes to
 * decide whether the page or the retry layout is shown. WebChromeClient shows progress, copies the
 * page title into the header, and moves a full-screen video into mFrameLayout. Back exits full
 * screen first, then goes back in the web history, and only after that closes the screen.
 */
package com.valronex.activity.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valronex.R;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.request.XRequest;
import com.valronex.utils.DeviceUtil;
import com.valronex.view.EmptyViewCommon;

/**
 * 课程详情（H5 页面）
 * Shows a course's detail page, the H5 page of key uri_course_detial_h5 for the int extra
 * key_course_id. A video in the page can go full screen into video_layout; a failed load shows
 * the error layout, and a tap on it loads again.
 */
public class CourseDetailsActivity extends AppCompatActivity {
    public static final String KEY_COURSE_ID = "key_course_id";

    @BindView(R.id.video_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.web_browser)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;
    @BindView(R.id.placeHolderTv)
    TextView placeHolderTv;
    @BindView(R.id.empty_layout)
    EmptyViewCommon empty_layout;

    private Unbinder unbinder;
    private TextView titleView;
    private int courseId;
    /**
     * The flag outlives the error callback so that onPageFinished, which runs afterwards, keeps
     * the error layout visible instead of showing the broken page.
     */
    private boolean loadFailed;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details_web);
        unbinder = ButterKnife.bind(this);
        // When the extra is missing the id is 0, and the page is still requested with courseId=0.
        courseId = getIntent().getIntExtra(KEY_COURSE_ID, 0);

        titleView = findViewById(R.id.course_detail_title);
        findViewById(R.id.course_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initWebView();
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        empty_layout.setWillGoneView(webView);
        empty_layout.setOnRefreshLisener(new EmptyViewCommon.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage();
            }
        });
        loadPage();
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page load starts out as successful; only a main-frame error during that
                // load sets the flag again.
                loadFailed = false;
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
                webView.setVisibility(loadFailed ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the page itself counts, not of one of its images or scripts.
                if (request == null || request.isForMainFrame()) {
                    showLoadError();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress of 100 hides the bar; any lower value shows it again, for example on a
                // redirect.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title beginning with http, such as a bare page address, is skipped, so the
                // header keeps its earlier text.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    titleView.setText(title);
                }
            }

            //全屏播放页面中的视频
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The view and the callback are stored so that hideCustomView can take the video
                // out of full screen and notify the page.
                customView = view;
                customViewCallback = callback;
                mFrameLayout.addView(view);
                mFrameLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    /**
     * 课程详情地址：uri_course_detial_h5?courseId=...&sign=...
     */
    private String buildUrl() {
        // For example, course 42 gives the resolved URI followed by ?courseId=42&sign= and the
        // current sign.
        return XApplication.resolveUrl(XRequest.COURSE_DETAIL_H5_URI) + "?courseId=" + courseId
                + "&sign=" + UserManager.getSign(this);
    }

    private void loadPage() {
        loadFailed = false;
        errorLayout.setVisibility(View.GONE);
        // Without a network the web view is not touched; the empty view shows the network error,
        // and its refresh calls loadPage again.
        if (!DeviceUtil.isNetworkConnected(this)) {
            empty_layout.showNetworkError(null);
            return;
        }
        empty_layout.hide();
        webView.loadUrl(buildUrl());
    }

    private void showLoadError() {
        loadFailed = true;
        placeHolderTv.setText("页面加载失败，点击重试");
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        // The view is removed and the web view shown before the page is told the custom view is
        // hidden; both fields are cleared so a second call returns early.
        mFrameLayout.removeView(customView);
        mFrameLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // A full-screen video is closed first, then the page goes back through its history, and
        // only after that is the activity finished.
        if (customView != null) {
            hideCustomView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed while the bound fields still point to it, and only then are the
        // views unbound.
        webView.destroy();
        unbinder.unbind();
        super.onDestroy();
    }
}
