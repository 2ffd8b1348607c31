/*
 * Builds a course's study-center pages in a fixed order: study path at 0, notes at 1, and the
 * extended-material outline at 2 only when showPhaseExtend is true.
 */
package com.valronex.adapter;

import androidx.fragment.app.FragmentManager;

import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.fragment.studycenter.CourseNoteListFragment;
import com.valronex.fragment.studycenter.ProfessionalOutlineFragment;
import com.valronex.fragment.studycenter.StudyPathFragment;

/**
 * 学习中心-课程页面的页签：学习路径、笔记，以及（课程有拓展阶段时）拓展资料
 */
public class StudyPagerAdapter2 extends FragmentListPagerAdapter {

    /**
     * @param showPhaseExtend 是否显示“拓展资料”页（课程进度接口的 showPhaseExtend）
     */
    public StudyPagerAdapter2(FragmentManager fm, StudyCenterInfo studyCenterInfo, boolean showPhaseExtend) {
        super(fm);
        fragments.add(StudyPathFragment.newInstance(studyCenterInfo));
        titles.add("学习路径");
        fragments.add(CourseNoteListFragment.newInstance(studyCenterInfo));
        titles.add("笔记");
        // With showPhaseExtend false there are two pages, so no caller may assume that index 2
        // exists.
        if (showPhaseExtend) {
            fragments.add(ProfessionalOutlineFragment.newInstance(studyCenterInfo));
            titles.add("拓展资料");
        }
    }
}
