package com.valronex.adapter.studycenter;

import androidx.fragment.app.FragmentManager;

import com.valronex.adapter.FragmentListPagerAdapter;
import com.valronex.fragment.live.Studycenter_Live_Plan_Fragment;
import com.valronex.fragment.studycenter.MyCoursesFragment;

import java.util.Collections;

/**
 * The pages of StudyCenterHomeFragment: my courses (page 0, the page refreshFirstPage reloads),
 * the live plan and the recorded (playback) plan.
 */
public class StudyCenterPagerAdapter extends FragmentListPagerAdapter {
    private static final String[] TITLES = {"我的课程", "直播", "回放"};

    public StudyCenterPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments.add(MyCoursesFragment.newInstance());
        fragments.add(Studycenter_Live_Plan_Fragment.newInstance(true));
        fragments.add(Studycenter_Live_Plan_Fragment.newInstance(false));
        Collections.addAll(titles, TITLES);
    }
}
