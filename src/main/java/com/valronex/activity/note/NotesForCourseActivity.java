/*
 * Shows one course's notes as swipeable pages, with a tab strip above them. The course arrives as
 * a Serializable extra under EXTRA_COURSE_KEY, which the list screen fills. NotesPagerAdapter
 * builds the pages from that course, and the navigator adapter takes its tab count and titles from
 * the same pager adapter, so tabs and pages stay matched. Tapping a tab sets the pager's current
 * item, and ViewPagerHelper.bind connects the pager and the indicator. Page selections, back
 * presses and page visibility are logged to StatisticsUtil.
 */
package com.valronex.activity.note;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.adapter.NotesPagerAdapter;
import com.valronex.common.bean.CourseForNotes;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.magicindicator.ViewPagerHelper;
import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.valronex.stats.StatisticsUtil;

/**
 * 我的笔记课程页
 */
public class NotesForCourseActivity extends BaseActivity{
    /**
     * Key shared with NoteHomeActivity; the value must be a CourseForNotes, because onCreate casts
     * it to that type.
     */
    public static final String EXTRA_COURSE_KEY = "params_course_key";

    private NotesPagerAdapter pagerAdapter;
    private CourseForNotes course;
    private ViewPager pager;
    private MagicIndicator magicIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_for_course);

        // Read before initViews, which dereferences course for the title and the pager adapter;
        // this screen therefore requires the extra.
        course= (CourseForNotes) getIntent().getSerializableExtra(EXTRA_COURSE_KEY);
        initViews();
    }

    private void initViews() {
        ((TextView)findViewById(R.id.header_title)).setText(course.getCourseName() + "");
        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to three pages on each side of the current one alive, so switching among nearby
        // tabs does not destroy and rebuild their fragments.
        pager.setOffscreenPageLimit(3);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator2);
        initIndicator();
    }

    private void initIndicator() {
        // Must exist before the navigator adapter below, which calls its getCount and
        // getPageTitle.
        pagerAdapter = new NotesPagerAdapter(getSupportFragmentManager(), course);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0, 1 and 2 log an event, each under its own key; any other
                // position logs nothing.
                if(position == 0){
                    StatisticsUtil.onEvent(NotesForCourseActivity.this, "qbbj", "\u5168\u90e8\u7b14\u8bb0");
                }else
                if(1 == position ){
                    StatisticsUtil.onEvent(NotesForCourseActivity.this, "wdbj", "\u6211\u7684\u7b14\u8bb0");
                }else
                if(2 == position){
                    StatisticsUtil.onEvent(NotesForCourseActivity.this, "scdbj", "\u6536\u85cf\u7684\u7b14\u8bb0");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Delegating the count makes the number of tabs always equal the number of pages.
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(pagerAdapter.getPageTitle(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                // Tab text switches from the grey normal colour to the blue selected colour, which
                // matches the indicator line.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#38ADFF"));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pager.setCurrentItem(index);
                            }
                        }
                );
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#38ADFF"));
                // Sizes are given in dp and converted to pixels, so the 35dp by 3dp line with 2dp
                // rounding keeps the same physical size on every screen density.
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                // Different interpolators for the line's start and end make it stretch and then
                // shrink as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // The container is fetched after setNavigator has attached the navigator.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE draws the splitter only between titles, not before the first or
        // after the last. The 15dp padding insets each divider at its top and bottom.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        // Links the pager and the indicator so the highlighted tab follows swipes. The title click
        // listeners cover the other direction.
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This uses a different event key from the list screen's back event, so the two screens'
        // back presses can be told apart.
        StatisticsUtil.onEvent(this, "productlisting_bjxq", "\u8fd4\u56de");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        StatisticsUtil.onPageStart(this, "\u8bfe\u7a0b\u7b14\u8bb0\u9875");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtil.onPageEnd(this, "\u8bfe\u7a0b\u7b14\u8bb0\u9875");
    }
}
