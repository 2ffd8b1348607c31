package com.valronex.adapter;

import androidx.fragment.app.FragmentManager;

import com.valronex.fragment.exam.ExamQuestionsFragment;

import java.util.List;

/**
 * One page per exam question fragment, in the order of the exam's questions.
 */
public class ExamQuestionPagerAdapter extends FragmentListPagerAdapter {

    public ExamQuestionPagerAdapter(FragmentManager fragmentManager, List<ExamQuestionsFragment> fragments) {
        super(fragmentManager);
        this.fragments.addAll(fragments);
    }
}
