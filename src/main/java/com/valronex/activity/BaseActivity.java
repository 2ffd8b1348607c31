package com.valronex.activity;

import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Base of the older screens (posts, notes, downloads, live plan, course pages). It is
 * {@link BaseActivity2} with the names those screens use for the same calls.
 */
public class BaseActivity extends BaseActivity2 {

    public View findView(int id) {
        return findViewById(id);
    }

    public void setPageTitle(String title) {
        setHeaderTitle(title);
    }

    public void setTitleText(String title) {
        setHeaderTitle(title);
    }

    public void initTitle(String title) {
        setHeaderTitle(title);
    }

    public FragmentManager getPageFragmentManager() {
        return getSupportFragmentManager();
    }

    public FragmentManager obtainFragmentManager() {
        return getSupportFragmentManager();
    }
}
