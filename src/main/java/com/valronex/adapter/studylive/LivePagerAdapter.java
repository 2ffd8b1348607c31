package com.valronex.adapter.studylive;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronex.fragment.live.Studycenter_Live_Plan_Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of StudyCenter_LiveFragment: the live plan (page 0) and the replays (page 1).
 */
public class LivePagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"直播", "回放"};
    private final List<Fragment> fragments = new ArrayList<>();

    public LivePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
