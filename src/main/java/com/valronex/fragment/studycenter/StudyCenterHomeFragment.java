/*
 * Hosts a ViewPager of study-center pages under a MagicIndicator tab strip. onCreateView inflates
 * the layout and binds the two views with ButterKnife, and onActivityCreated then builds the pager
 * adapter and a CommonNavigator. The navigator takes its tab count and titles from that same
 * adapter, and ViewPagerHelper.bind keeps tabs and pages in step. Bindings are released in
 * onDestroyView. refreshFirstPage reads the adapter's fragment list, so it only works after
 * initViews has run.
 */
package com.valronex.fragment.studycenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valronex.R;
import com.valronex.adapter.studycenter.StudyCenterPagerAdapter;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.magicindicator.ViewPagerHelper;
import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class StudyCenterHomeFragment extends Fragment {

    /**
     * Filled by StudyCenterHomeFragment_ViewBinding during ButterKnife.bind, and set back to null
     * by unbind in onDestroyView.
     */
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.magic_indicator2)
    MagicIndicator magicIndicator;

    private View rootView;
    /**
     * The handle returned by ButterKnife.bind. Calling unbind on it a second time throws
     * IllegalStateException.
     */
    private Unbinder unbinder;

    /**
     * Stays null until onActivityCreated runs initViewPager, so refreshFirstPage called earlier
     * throws NullPointerException.
     */
    private StudyCenterPagerAdapter pagerAdapter;

    public static StudyCenterHomeFragment newInstance() {
        return new StudyCenterHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_study_center_home, container, false);
        // Binding has to happen here, before onActivityCreated, because initViewPager reads
        // mViewPager and magicIndicator.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields so the fragment stops referring to the destroyed view
        // hierarchy.
        unbinder.unbind();
        super.onDestroyView();
    }

    private void initViews() {
        initViewPager();
    }

    private void initViewPager() {
        // The child fragment manager nests the page fragments under this fragment, so their
        // lifecycle follows this fragment's.
        pagerAdapter = new StudyCenterPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of destroying them
        // when they scroll out of view.
        mViewPager.setOffscreenPageLimit(3);

        magicIndicator.setBackgroundColor(getResources().getColor(R.color.header_background_color));

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count mirrors the adapter's page count, so each tab matches exactly one
                // page.
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(pagerAdapter.getPageTitle(index));
                // Index 0 maps to the first id and 1 to the second, and every index of 2 or more
                // gets the third id. With more than three pages, several tabs would share one id.
                int resId = index == 0 ? R.id.study_center_title_index1 : (index == 1 ? R.id.study_center_title_index2 : R.id.study_center_title_index3);
                titleView.setId(resId);

                // Unselected titles are white with the alpha byte 0xaa (170 of 255), and the
                // selected title is fully opaque white.
                titleView.setNormalColor(Color.parseColor("#aaffffff"));
                titleView.setSelectedColor(getResources().getColor(R.color.white));
                titleView.setTextSize(18);

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final and captured per tab, so each tab's listener jumps to its
                        // own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(getResources().getColor(R.color.white));
                // dip2px converts dp to pixels, so the indicator's radius, height and width scale
                // with screen density.
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 35.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Dividers are set on the navigator's title LinearLayout. SHOW_DIVIDER_MIDDLE draws them
        // only between tabs, not before the first or after the last.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(getContext(), 40.0));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        // Links the indicator to the pager so that swipes and page changes move the selected tab.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Page 0 of pagerAdapter must be a MyCoursesFragment (the study-center page), or this cast throws
     * ClassCastException.
     */
    public void refreshFirstPage() {
        ((MyCoursesFragment) pagerAdapter.getFragments().get(0)).refresh();
    }
}
