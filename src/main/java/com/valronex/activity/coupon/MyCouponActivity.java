/*
 * Builds a ViewPager with the coupon pages, and a tab strip above it whose titles and line
 * indicator come from the same adapter. A click on a title moves the pager to that title's index,
 * and the strip is bound to the pager after its navigator is set. refreshFragments walks the
 * fragments held by the activity's fragment manager, which is the one the pager adapter uses, and
 * reloads each coupon page that currently has a view.
 */
package com.valronex.activity.coupon;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.coupon.CouponPagerAdapter2;
import com.valronex.fragment.coupon.MyCouponFragment;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.magicindicator.ViewPagerHelper;
import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 我的优惠券: the three coupon pages of CouponPagerAdapter2 (可使用 / 已使用 / 已过期, one
 * MyCouponFragment each) under a tab strip. Opened by my centre and by DeepLinkRouter with a plain
 * intent. A page that redeems a code calls {@link #refreshFragments()}, because the new coupon can
 * show up in more than one page.
 */
public class MyCouponActivity extends BaseActivity2 {

    private CouponPagerAdapter2 pagerAdapter;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        setHeaderTitle("我的优惠券");
        applyHeaderTheme(true);
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.pager);
        magicIndicator = findViewById(R.id.magic_indicator2);

        // The adapter's fragments live in the activity's fragment manager, which is the manager
        // refreshFragments searches.
        pagerAdapter = new CouponPagerAdapter2(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // All three pages stay alive, so refreshFragments reaches every one of them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        // Sets a white background behind the tab titles.
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the adapter, so titles and pages always match one to one.
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                // Unselected titles are grey and the selected one is in the app's main colour, all
                // at text size 16.
                titleView.setText(pagerAdapter.getPageTitle(index));
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(getResources().getColor(R.color.main_color));
                titleView.setTextSize(16.0F);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured for each title, so each title opens its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(getResources().getColor(R.color.main_color));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 35.0));
                // Separate interpolators for the start and the end let the line's two edges move
                // at different rates during a page change.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Reloads page 1 of every coupon page that has its views (MyCouponFragment after a code was
     * redeemed).
     */
    public void refreshFragments() {
        // getFragments lists only fragments added to this manager, and any MyCouponFragment there
        // without a view is skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyCouponFragment && fragment.getView() != null) {
                ((MyCouponFragment) fragment).reload();
            }
        }
    }
}
