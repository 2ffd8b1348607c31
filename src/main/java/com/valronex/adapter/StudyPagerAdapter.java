/*
 * Chooses the video player's pages from isCache when the adapter is built. Cached playback gets a
 * single page listing the downloaded videos. Online playback gets the chapter outline, which is
 * handed the id of the download to locate first, followed by the module's notes.
 */
package com.valronex.adapter;

import androidx.fragment.app.FragmentManager;

import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.fragment.studycenter.CacheOutlineFragment;
import com.valronex.fragment.studycenter.CourseNoteListFragment;
import com.valronex.fragment.studycenter.StudyOutlineFragment;

/**
 * 视频播放页的页签。在线播放：章节目录（第 0 页，StudyOutlineFragment）和本模块的笔记（第 1 页）；
 * 缓存播放：已下载视频的目录（第 0 页，CacheOutlineFragment）。
 */
public class StudyPagerAdapter extends FragmentListPagerAdapter {

    /**
     * @param downloadVideoId 从下载列表拉起时要先定位的视频 id
     * @param isCache         是否为已下载视频的离线播放
     */
    public StudyPagerAdapter(FragmentManager fm, String moduleId, StudyCenterInfo studyCenterInfo, PhaseInfo phaseInfo,
                             String downloadVideoId, boolean isCache) {
        super(fm);
        // The cached branch builds one page and passes no downloadVideoId. The online branch
        // builds two pages, each title added right after its fragment, so titles stay aligned with
        // pages by index.
        if (isCache) {
            fragments.add(CacheOutlineFragment.newInstance(moduleId, studyCenterInfo, phaseInfo));
            titles.add("章节");
        } else {
            fragments.add(StudyOutlineFragment.newInstance(moduleId, studyCenterInfo, phaseInfo, downloadVideoId));
            titles.add("章节");
            fragments.add(CourseNoteListFragment.newInstanceWithModule(moduleId, studyCenterInfo));
            titles.add("笔记");
        }
    }
}
