package com.valronex.adapter.live;

import androidx.fragment.app.FragmentManager;

import com.valronex.adapter.FragmentListPagerAdapter;
import com.valronex.fragment.live.Studycenter_Live_Plan_Fragment;

import java.util.Collections;

/**
 * The pages of LiveCourseActivity (直播计划) and StudyCenter_LiveFragment: the live plan (page 0)
 * and the replay (recorded) plan (page 1).
 */
public class LiveCoursePagerAdapter extends FragmentListPagerAdapter {
    private static final String[] TITLES = {"直播", "回放"};

    public LiveCoursePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments.add(Studycenter_Live_Plan_Fragment.newInstance(true));
        fragments.add(Studycenter_Live_Plan_Fragment.newInstance(false));
        Collections.addAll(titles, TITLES);
    }
}
