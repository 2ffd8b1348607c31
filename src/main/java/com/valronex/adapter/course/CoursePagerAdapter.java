package com.valronex.adapter.course;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valronex.adapter.FragmentListPagerAdapter;
import com.valronex.common.request.XRequest;
import com.valronex.fragment.course.CourseTabListFragment;
import com.valronex.fragment.course.CourseWebFragment;

/**
 * The tabs of the course information page (CourseInfosActivity). Every course has 简介, 大纲 and
 * 讲师; a 精品微课 (type 1) adds 评价 and Q&A, a 免费微课 (type 2) adds Q&A, and a 就业班 (any other
 * type) adds 评价 — the same tab sets that ZhugeTrack.trackCourseTabClick names by index.
 */
public class CoursePagerAdapter extends FragmentListPagerAdapter {

    public CoursePagerAdapter(FragmentManager fm, int courseId, int type) {
        super(fm);
        add("简介", CourseWebFragment.newInstance(XRequest.COURSE_DETAIL_H5_URI, courseId));
        add("大纲", CourseTabListFragment.newInstance(CourseTabListFragment.TAB_OUTLINE, courseId));
        add("讲师", CourseTabListFragment.newInstance(CourseTabListFragment.TAB_LECTURER, courseId));
        if (2 != type) {
            add("评价", CourseTabListFragment.newInstance(CourseTabListFragment.TAB_COMMENT, courseId));
        }
        if (1 == type || 2 == type) {
            add("Q&A", CourseWebFragment.newInstance(XRequest.COURSE_QA_H5_URI, courseId));
        }
    }

    private void add(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }
}
