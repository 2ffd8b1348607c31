package com.valronex.adapter;

import androidx.fragment.app.FragmentManager;

import com.valronex.fragment.studycenter.NodeTestFragment;

import java.util.List;

/**
 * The section test's pages: one NodeTestFragment per question, in the order given.
 */
public class QuestionPagerAdapter extends FragmentListPagerAdapter {

    public QuestionPagerAdapter(FragmentManager fragmentManager, List<NodeTestFragment> fragments) {
        super(fragmentManager);
        this.fragments.addAll(fragments);
    }
}
