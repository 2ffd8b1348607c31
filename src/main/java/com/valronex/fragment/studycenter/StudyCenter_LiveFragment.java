package com.valronex.fragment.studycenter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valronex.R;
import com.valronex.adapter.studylive.LivePagerAdapter;
import com.valronex.fragment.live.Studycenter_Live_Plan_Fragment;
import com.valronex.view.guidehelper.GuideHelper;

/**
 * Keeps the pager and the radio buttons in step. Page 0 checks livePlanRB, and any other page
 * checks playBackRB.
 */
public class StudyCenter_LiveFragment extends Fragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.livePlanRB)
    RadioButton livePlanRB;
    @BindView(R.id.playBackRB)
    RadioButton playBackRB;

    private LivePagerAdapter pagerAdapter;

    private Unbinder unbinder;
    private View rootView;

    public static StudyCenter_LiveFragment newInstance() {
        return new StudyCenter_LiveFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewPager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_study_center__live, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    private void initViewPager() {
        pagerAdapter = new LivePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The fragment listens to the pager itself, so swipes update the radio buttons as well as
        // clicks do.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            livePlanRB.setChecked(true);
        } else {
            playBackRB.setChecked(true);
            // Tips are shown each time a page other than 0 is selected, by swipe or by click.
            GuideHelper.showGuide(getActivity());
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.livePlanRB, R.id.playBackRB})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.livePlanRB:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.playBackRB:
                // Tapping playBackRB while already on page 1 neither moves nor refreshes. Page 1
                // must be the replay plan fragment for the cast below.
                if (mViewPager.getCurrentItem() != 1) {
                    mViewPager.setCurrentItem(1);
                    ((Studycenter_Live_Plan_Fragment) pagerAdapter.getFragments().get(1)).reload();
                }
                break;
        }
    }
}
