/*
 * Shows a two-level pager of live-course lists, with a tab strip that stays in step with the
 * pager. onCreate binds the views with ButterKnife, sets the header and calls initIndicator.
 * initIndicator gives the ViewPager its adapter, builds a CommonNavigator whose tab count and
 * titles come from that same adapter, and links the strip to the pager with ViewPagerHelper.
 * Selecting the page at index 1 asks GuideHelper to show a guide.
 */
package com.valronex.activity.studycenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.live.LiveCoursePagerAdapter;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.magicindicator.ViewPagerHelper;
import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.valronex.view.guidehelper.GuideHelper;

public class LiveCourseActivity extends BaseActivity2 {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.magic_indicator2)
    MagicIndicator magicIndicator;

    private LiveCoursePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_center_live);
        applyHeaderTheme(true);
        findViewById(R.id.header_bottom_line).setVisibility(View.VISIBLE);
        // Binding happens after setContentView, so mViewPager and magicIndicator can be found in
        // the inflated layout. initIndicator must run after this, or both fields are null.
        ButterKnife.bind(this);
        try {
            setHeaderTitle("直播计划");
            applyHeaderTheme(false);
            initIndicator();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initIndicator() {
        pagerAdapter = new LiveCoursePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate those fragments.
        mViewPager.setOffscreenPageLimit(2);

        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        // Adjust mode spreads the tabs across the full width instead of letting them scroll. The
        // tab count and titles are read from pagerAdapter, so the strip always matches the pages.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(pagerAdapter.getPageTitle(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_color));
                simplePagerTitleView.setTextSize(16);
                // Tapping a tab selects the page at the same index. The index is captured as final
                // for the listener.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(getResources().getColor(R.color.main_color));
                // Sizes are given in dp and converted with dip2px, so the 3 dp high, 35 dp wide
                // line looks the same on every screen density.
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Draws the simple_splitter drawable only between tabs, not at the ends, inset 15 dp from
        // the top and bottom.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        // Forwards the pager's scroll and selection events to the indicator, so the line follows
        // swipes as well as tab taps.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The guide is requested each time the page at index 1 is selected. Whether it
                // actually appears is decided by GuideHelper.
                if (i == 1) {
                    GuideHelper.showGuide(LiveCourseActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
