package com.valronex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronex.common.bean.CourseForNotes;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.fragment.studycenter.CourseNoteListFragment;

/**
 * The pages of one course's notes (NotesForCourseActivity). The tree keeps one notes page for a
 * course, CourseNoteListFragment (the user's notes of that course), so that is the one page here.
 * The course reached my notes because the user took notes in it, so it is opened as bought.
 */
public class NotesPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles = new String[]{"我的笔记"};
    private final CourseForNotes course;

    public NotesPagerAdapter(FragmentManager fm, CourseForNotes course) {
        super(fm);
        this.course = course;
    }

    @Override
    public Fragment getItem(int position) {
        StudyCenterInfo info = new StudyCenterInfo();
        info.id = course.getCourseId();
        info.courseName = course.getCourseName();
        info.hasBuy = true;
        return CourseNoteListFragment.newInstance(info);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
