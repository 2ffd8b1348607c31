/*
 * Builds the module chapter screen's two pages once, at construction. Page 0 is the module's video
 * list, which is handed the id of a downloaded video to locate first. Page 1 is the module's
 * notes.
 */
package com.valronex.adapter;

import androidx.fragment.app.FragmentManager;

import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.fragment.studycenter.CourseListFragment;
import com.valronex.fragment.studycenter.CourseNoteListFragment;

/**
 * 专业课章节学习页的页签：模块的视频目录（第 0 页，CourseListFragment）和本模块的笔记（第 1 页）。
 */
public class ModulePagerAdapter extends FragmentListPagerAdapter {

    /**
     * @param downloadVideoId 从下载列表拉起时要先定位的视频 id
     * @param isCache         是否为离线播放（本页只有在线播放）
     */
    public ModulePagerAdapter(FragmentManager fm, String moduleId, StudyCenterInfo studyCenterInfo, PhaseInfo phaseInfo,
                              String downloadVideoId, boolean isCache) {
        super(fm);
        // Each fragment is added just before its title, so the fragments and titles lists stay
        // matched by index: 0 is 章节 and 1 is 笔记.
        fragments.add(CourseListFragment.newInstance(moduleId, studyCenterInfo, phaseInfo, downloadVideoId));
        titles.add("章节");
        fragments.add(CourseNoteListFragment.newInstanceWithModule(moduleId, studyCenterInfo));
        titles.add("笔记");
    }
}
