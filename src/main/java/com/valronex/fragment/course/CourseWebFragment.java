/*
 * Shows one course H5 page in a WebView made in code. newInstance stores the page's URL key and
 * the course id; onCreateView creates a WebView with JavaScript on and loads getUrl();
 * onDestroyView destroys that WebView. Because the WebView is the whole view, each new view
 * creates and loads a fresh page.
 */
package com.valronex.fragment.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valronex.common.UserManager;
import com.valronex.common.XApplication;

/**
 * A tab of the course information page that shows one of the course's H5 pages (the introduction
 * uri_course_detial_h5 or the Q&A uri_course_QA_h5) as key?courseId=...&sign=..., like
 * webview/CourseDetailsActivity.
 */
public class CourseWebFragment extends Fragment {
    private static final String ARG_KEY = "key_url";
    private static final String ARG_COURSE_ID = "key_course_id";

    private WebView webView;

    public static CourseWebFragment newInstance(String urlKey, int courseId) {
        CourseWebFragment fragment = new CourseWebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, urlKey);
        args.putInt(ARG_COURSE_ID, courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new WebView is made per view creation, so the page reloads whenever the view is
        // rebuilt.
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay inside the tab.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
        return webView;
    }

    /** The page this tab shows. */
    public String getUrl() {
        // The sign is read on each call, so the URL carries the current login. Example: course id
        // 12 gives the resolved address of the key followed by "?courseId=12&sign=" and the sign.
        return XApplication.resolveUrl(getArguments().getString(ARG_KEY)) + "?courseId=" + getArguments().getInt(ARG_COURSE_ID)
                + "&sign=" + UserManager.getSign(getContext());
    }

    @Override
    public void onDestroyView() {
        // Destroying releases the WebView's resources; clearing the field keeps a later call from
        // reaching a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
