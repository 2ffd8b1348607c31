package com.valronex.adapter.live;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronex.fragment.live.Studycenter_Live_Plan_Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of LiveCourseActivity (直播计划): the live plan and the replay (recorded) plan.
 */
public class LiveCoursePagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"直播", "回放"};
    private final List<Fragment> fragments = new ArrayList<>();

    public LiveCoursePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments.add(Studycenter_Live_Plan_Fragment.newInstance(true));
        fragments.add(Studycenter_Live_Plan_Fragment.newInstance(false));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
