/*
 * Shows the user's orders as swipeable pages with a tab strip above them, and keeps the pages in
 * step with outside events. onCreate reads the requested tab, registers the broadcast receiver and
 * builds the pager and indicator through initViews. Later tab requests arrive through onNewIntent.
 * Payment-finished broadcasts and the 10086 activity result both make the pager adapter reload
 * every page. The receiver registered in onCreate must be unregistered in onDestroy, so those two
 * calls stay paired.
 */
package com.valronex.activity.mycenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.order.OrderPagerAdapter;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.magicindicator.ViewPagerHelper;
import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.valronex.utils.ZhugeTrack;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * 我的订单页面
 */
public class MyOrderActivity extends BaseActivity2 {

    /**
     * Owns the order pages. The navigator reads its page count and titles, so it must exist before
     * the navigator adapter is set.
     */
    private OrderPagerAdapter pagerAdapter;

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;

    /**
     * Tab requested by the launching intent. A value of -1 means none was given, and anything
     * outside 0..2 is ignored.
     */
    private int tabIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "tabindex" extra resets the field to -1, so the pager stays on its default
            // first page.
            tabIndex = intent.getIntExtra("tabindex", -1);
        }
        // Registered before the views exist. The receiver reads viewPager and pagerAdapter, so it
        // relies on initViews running right after in this same method.
        registerPayReceiver();
        setHeaderTitle("我的订单");
        applyHeaderTheme(false);
        initViews();
        ZhugeSDK.getInstance().track(this, "进入我的订单页");
    }

    private void initViews() {
        viewPager = findViewById(R.id.pager);
        magicIndicator = findViewById(R.id.magic_indicator2);

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs reuses
        // the existing pages instead of rebuilding them.
        viewPager.setOffscreenPageLimit(3);

        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count always follows the pager adapter, so tabs and pages cannot get out
                // of step.
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(pagerAdapter.getPageTitle(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_color));
                simplePagerTitleView.setTextSize(16.0F);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the captured final position of this title, so tapping a tab
                        // selects the page at the same position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(getResources().getColor(R.color.main_color));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 35.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The title container is only available after setNavigator, because that call is what lays
        // out the navigator's views.
        LinearLayout linearLayout = commonNavigator.getTitleContainer();
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(UIUtil.dip2px(this, 15.0));
        linearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Links the indicator to the pager, so swiping pages moves the highlighted tab.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Maps the selected position to a category name for tracking: 0 gives "待支付", 1
                // gives "已完成", and every other position gives "已失效".
                ZhugeSDK.getInstance().track(MyOrderActivity.this, "我的订单-点击分类", ZhugeTrack.buildParamMap(
                        "分类名称", arg0 == 0 ? "待支付" : (1 == arg0 ? "已完成" : "已失效")));
            }
        });
        // Runs after the adapter and indicator are bound, so the jump also moves the indicator to
        // the requested tab.
        if (tabIndex >= 0 && tabIndex <= 2) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A null intent keeps the previous tabIndex. An intent without the extra sets it to -1
            // and leaves the current page as it is.
            tabIndex = intent.getIntExtra("tabindex", -1);
        }
        if (tabIndex >= 0 && tabIndex <= 2) {
            viewPager.setCurrentItem(tabIndex);
        }
        // Reloads every page on each new intent, even when no valid tab was requested.
        pagerAdapter.refreshAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying request code 10086 cause a reload. Every other request code is
        // passed to super and ignored here.
        if (requestCode == 10086) {
            pagerAdapter.refreshAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Leaving it out would leak the receiver past this
        // activity.
        unregisterReceiver(pageReceiver);
    }

    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("valronex.key.pay.over");
        intentFilter.addAction("valronex.first.page.tab.change");
        registerReceiver(pageReceiver, intentFilter);
    }

    /**
     * Created with the instance, so the field already holds a receiver when onCreate registers it.
     */
    BroadcastReceiver pageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("valronex.key.pay.over".equals(action)) {
                // After a payment finishes, jumps to the first page and reloads all pages so the
                // changed orders show up.
                viewPager.setCurrentItem(0);
                pagerAdapter.refreshAll();
            } else if ("valronex.first.page.tab.change".equals(action)) {
                String tabKey = intent.getStringExtra("main_page_tabIndex");
                // Closes the order screen whenever the main screen switches to any tab other than
                // "key_tab_mine".
                if (!"key_tab_mine".equals(tabKey)) {
                    finish();
                }
            }
        }
    };
}
