package com.valronex.adapter.studycenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronex.fragment.live.Studycenter_Live_Plan_Fragment;
import com.valronex.fragment.studycenter.MyCoursesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of StudyCenterHomeFragment: my courses (page 0, the page refreshFirstPage reloads),
 * the live plan and the recorded (playback) plan.
 */
public class StudyCenterPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"我的课程", "直播", "回放"};
    private final List<Fragment> fragments = new ArrayList<>();

    public StudyCenterPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments.add(MyCoursesFragment.newInstance());
        fragments.add(Studycenter_Live_Plan_Fragment.newInstance(true));
        fragments.add(Studycenter_Live_Plan_Fragment.newInstance(false));
    }

    public List<Fragment> getFragments() {
        return fragments;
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
