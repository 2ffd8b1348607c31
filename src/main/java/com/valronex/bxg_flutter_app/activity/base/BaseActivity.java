/*
 * Base activity that fixes the creation order for subclasses: an optional pre-layout hook, the
 * layout id each subclass supplies, then view setup and data loading. It also offers small helpers
 * for full-screen display and orientation.
 */
package com.valronex.bxg_flutter_app.activity.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

/**
 * 说明：Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hook runs before the layout is inflated, and initView runs before initData, so data
        // loading can rely on views already existing.
        loadBeforeSetContentView();
        setContentView(getLayoutResource());
        initView();
        initData();
    }

    protected void loadBeforeSetContentView() {

    }

    /**
     * 获取布局resource id
     *
     * @return
     */
    protected abstract int getLayoutResource();


    protected int getSystemUiVisibility(boolean isFullScreen) {
        if (isFullScreen) {
            // In full screen, hides both bars in sticky immersive mode; otherwise returns
            // SYSTEM_UI_FLAG_VISIBLE.
            return View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY //沉浸模式自动消失
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;//隐藏状态栏
        }
        return View.SYSTEM_UI_FLAG_VISIBLE;
    }


    protected void requestFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return getApplicationContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 描述：初始化控件
     */
    protected abstract void initView();

    /**
     * 描述：初始化数据
     */
    protected void initData() {
    }

}
