/*
 * Shows download fragments as swipeable tabs under a styled indicator strip and runs one edit mode
 * for whichever tab is visible. The pager adapter supplies both the fragments and their tab
 * titles, and ViewPagerHelper keeps the strip and the pager in step. Header buttons go through one
 * click listener that dispatches by view id. That listener forwards select-all, delete and the
 * edit flag to the fragment returned by getCurrentFragment(). Changing tabs always drops edit
 * mode, and a confirmed delete broadcasts an intent and also leaves edit mode.
 */
package com.valronex.activity.mycenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.adapter.DownloadPagerAdapter;
import com.valronex.fragment.download.BaseDownloadFragment;
import com.valronex.utils.StatisticsUtil;
import com.valronex.utils.DialogUtil;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.ViewPagerHelper;

/**
 * Holds the editMode flag and swaps the header views. Selection and deletion are left to the
 * current fragment.
 */
public class DownloadManagerActivity extends BaseActivity {

    // 控制头部栏的显隐
    TextView titleView;
    /**
     * Only one of the two headers is visible at a time: headerLayout in normal mode and
     * editorLayout in edit mode.
     */
    LinearLayout headerLayout, editorLayout;
    /**
     * Only one of selectBtn and unselectBtn is shown at a time, so the header always offers the
     * opposite of the current all-selected state.
     */
    Button selectBtn, unselectBtn, cancelBtn;
    TextView editBtn;
    // 底部编辑栏
    LinearLayout bottomEditor;
    TextView delBtn;
    // 是否处于编辑模式
    private boolean editMode = false;

    /**
     * Must run after setContentView, because every lookup is by id in the inflated layout. Each
     * button gets its own listener instance, and each instance dispatches on the clicked view's
     * id.
     */
    private void initViews() {
        setPageTitle("下载管理");
        titleView = (TextView) findViewById(R.id.header_title2);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        editorLayout = (LinearLayout) findViewById(R.id.header_editor_layout);
        editBtn = (TextView) findViewById(R.id.edit_btn);
        selectBtn = (Button) findViewById(R.id.select_btn);
        unselectBtn = (Button) findViewById(R.id.unselect_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        bottomEditor = (LinearLayout) findViewById(R.id.bottom_editor);
        delBtn = (TextView) findViewById(R.id.del_btn);
        titleView.setText("下载管理");
        editBtn.setVisibility(View.VISIBLE);
        editBtn.setOnClickListener(new ManagerEditClickListener());
        selectBtn.setOnClickListener(new ManagerEditClickListener());
        unselectBtn.setOnClickListener(new ManagerEditClickListener());
        cancelBtn.setOnClickListener(new ManagerEditClickListener());
        delBtn.setOnClickListener(new ManagerEditClickListener());
    }

    ViewPager pager;
    MagicIndicator magicIndicator;
    /**
     * Supplies the fragments and the tab titles, so the navigator's count and labels always match
     * the pages.
     */
    DownloadPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        // The order matters: initViews needs the layout, and initViewPager needs pager and
        // magicIndicator already looked up.
        initViews();
        pager = (ViewPager) findViewById(R.id.pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator2);
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.onPageStart(this, "下载管理页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtil.onPageEnd(this, "下载管理页面");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsUtil.onEvent(this, "productlisting_xzgl", "返回");
    }

    /**
     * Viewpager的初始化
     */
    private void initViewPager() {
        adapter = new DownloadPagerAdapter(obtainFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setEditMode(false);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // 设置布局背景颜色
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // 设置导航
        CommonNavigator navigator = new CommonNavigator(this);
        // 设置滚动中心点位置
        navigator.setScrollPivotX(0.25F);
        // 开启自适应模式
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reading the count from the pager adapter keeps one title per page.
                return adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(adapter.getPageTitle(index));
                // 未选中的颜色
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                // 选中的颜色
                simplePagerTitleView.setSelectedColor(Color.parseColor("#38ADFF"));
                // 文字的大小
                simplePagerTitleView.setTextSize(16);
                // index is captured as final, so tapping the title for tab 1 calls
                // setCurrentItem(1).
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With setLineWidth below, this mode sets the line to a fixed 35dp width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // 线条的颜色
                indicator.setColors(Color.parseColor("#38ADFF"));
                // 圆角
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // 线条的宽高度
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                // dip2px turns 35dp into pixels for the current screen density, as it does for the
                // 2dp radius and 3dp height above.
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                // The two ends of the line follow different interpolators, so while swiping they
                // move at different rates before they settle.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        // 导航设置到MagicIndicator上
        magicIndicator.setNavigator(navigator);
        // 获取到LinearLayout
        LinearLayout titleContainer = navigator.getTitleContainer();
        // 设置自定义属性，中间显示分割线
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // 设置分割线的间距
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        // With SHOW_DIVIDER_MIDDLE this splitter is drawn only between titles, never before the
        // first or after the last.
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // 与ViewPager进行绑定
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    /**
     * 获取当前显示的Fragment
     */
    public BaseDownloadFragment getCurrentFragment() {
        // Every edit action goes through this lookup, so each action reaches only the visible
        // tab's fragment.
        return adapter.getFragment(pager.getCurrentItem());
    }

    /**
     * 是否处于编辑模式
     */
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 设置为编辑模式
     */
    public void setEditMode(boolean flag) {
        // Edit mode hides the normal header and shows the editor header.
        if (flag) {
            headerLayout.setVisibility(View.GONE);
            editorLayout.setVisibility(View.VISIBLE);
            // The bottom delete bar appears only on tabs after index 0. On the first tab, editing
            // shows the header editor alone.
            if (pager.getCurrentItem() != 0) {
                bottomEditor.setVisibility(View.VISIBLE);
            }
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            editorLayout.setVisibility(View.GONE);
            bottomEditor.setVisibility(View.GONE);
        }
        editMode = flag;
        // The fragment gets both flags, edit set to flag and normal set to its opposite, so the
        // two fragment states never agree.
        getCurrentFragment().setEditMode(flag);
        getCurrentFragment().setNormalMode(!flag);
    }

    /**
     * 控制全选、取消全选的显隐
     */
    public void updateSelectButtons(boolean b) {
        // Passing true means everything is already selected, so only the unselect button is
        // offered. Passing false offers select-all.
        if (b) {
            selectBtn.setVisibility(View.GONE);
            unselectBtn.setVisibility(View.VISIBLE);
        } else {
            selectBtn.setVisibility(View.VISIBLE);
            unselectBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 头部栏编辑点击事件
     */
    class ManagerEditClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.edit_btn:
                    // Edit mode is entered only when the current fragment has content. Otherwise a
                    // toast is shown and no state changes.
                    if (getCurrentFragment().isEmpty())
                        DialogUtil.showToast(DownloadManagerActivity.this, "没有可编辑的内容~");
                    else
                        // 开始进行编辑操作
                        setEditMode(true);
                    break;
                case R.id.select_btn:
                    // The visibility swap happens before the fragment is asked to select every
                    // item.
                    selectBtn.setVisibility(View.GONE);
                    unselectBtn.setVisibility(View.VISIBLE);
                    getCurrentFragment().selectAll(true);
                    break;
                case R.id.unselect_btn:
                    selectBtn.setVisibility(View.VISIBLE);
                    unselectBtn.setVisibility(View.GONE);
                    getCurrentFragment().selectAll(false);
                    break;
                case R.id.cancel_btn:
                    setEditMode(false);
                    break;
                case R.id.del_btn:
                    confirmDelete();
                    break;
            }

        }

        void confirmDelete() {
            // The confirm dialog appears only if the current fragment has at least one selected
            // item. Otherwise a toast asks the user to pick something.
            boolean selected = getCurrentFragment().hasSelected();
            if (!selected)
                DialogUtil.showToast(DownloadManagerActivity.this, "请选择要删除的内容~");
            else
                DialogUtil.showConfirmDialog(DownloadManagerActivity.this, "确定要删除视频吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        // Deletion is done by the fragment that is current when the user confirms.
                        getCurrentFragment().deleteSelected();
                        // An intent with this action is broadcast after the deletion, so any
                        // receiver registered for it can react to the changed downloads.
                        sendBroadcast(new Intent("valronex.cc.service.downloaded"));
                        // Leaving edit mode here also restores the normal header and hides the
                        // bottom bar.
                        setEditMode(false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        }

    }

}
