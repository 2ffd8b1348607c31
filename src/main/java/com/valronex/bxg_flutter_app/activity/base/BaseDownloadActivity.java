/*
 * Abstract BaseActivity subclass whose initData only calls the parent's empty hook.
 */
package com.valronex.bxg_flutter_app.activity.base;

public abstract class BaseDownloadActivity extends BaseActivity {

    @Override
    protected void initData() {
        super.initData();
    }
}
