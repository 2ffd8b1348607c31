package com.valronex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronex.fragment.exam.ExamQuestionsFragment;

import java.util.List;

/**
 * One page per exam question fragment, in the order of the exam's questions.
 */
public class ExamQuestionPagerAdapter extends FragmentPagerAdapter {
    private final List<ExamQuestionsFragment> fragments;

    public ExamQuestionPagerAdapter(FragmentManager fragmentManager, List<ExamQuestionsFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
