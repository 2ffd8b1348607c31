/*
 * Loads one url in a WebView below the common header, set up from the launch extras. The page's
 * load events drive a progress bar, and the page's title fills the header when no title was given.
 * The header back button and the system back both go through onBackPressed, which steps back
 * through the page history unless is_back_finish is set.
 */
package com.valronex.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valronex.R;

/**
 * Shows one of the app's H5 pages (agreements, about, feedback, invitations, contracts, banners).
 * Extras: "title" (the header title; empty takes the page's own title), "url", "is_back_finish"
 * (back closes the screen instead of going back in the page history) and "is_hide_head" (no header,
 * for pages with their own).
 */
public class WebActivity extends BaseActivity2 {
    private WebView webView;
    private ProgressBar progressBar;
    private boolean backFinish;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The theme is applied before the extras are read, so is_hide_head can still hide the
        // themed header.
        applyHeaderTheme(true);
        Bundle extras = getIntent().getExtras();
        String url = null;
        if (extras != null) {
            title = extras.getString("title");
            url = extras.getString("url");
            backFinish = extras.getBoolean("is_back_finish", false);
            setHeaderVisible(!extras.getBoolean("is_hide_head", false));
        }
        // Without extras or a title, the header starts empty until the page reports its title.
        setHeaderTitle(title == null ? "" : title);
        progressBar = findViewById(R.id.web_progress);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // Script and DOM storage are turned on, and wide viewport with overview mode fits wide
        // pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A non-empty title from the extras is kept; an empty or missing one is replaced
                // by each title the page reports.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    setHeaderTitle(pageTitle);
                }
            }
        });
        // With no url, the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void goBack(View view) {
        // Makes the header back button follow the same history rule as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (!backFinish && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Frees the WebView's resources when the screen ends.
            webView.destroy();
        }
        super.onDestroy();
    }
}
