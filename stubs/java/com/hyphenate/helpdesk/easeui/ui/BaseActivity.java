/* Stand-in for the Easemob chat UI kit, written for this project: base of the kit's plain screens. */
package com.hyphenate.helpdesk.easeui.ui;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    /** findViewById with the caller's view type. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    /** A light status bar over the white title bar. */
    protected void setTabBar() {
        getWindow().setStatusBarColor(Color.WHITE);
    }
}
