package com.valronex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronex.fragment.studycenter.NodeTestFragment;

import java.util.List;

/**
 * The section test's pages: one NodeTestFragment per question, in the order given.
 */
public class QuestionPagerAdapter extends FragmentPagerAdapter {
    private final List<NodeTestFragment> fragments;

    public QuestionPagerAdapter(FragmentManager fragmentManager, List<NodeTestFragment> fragments) {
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
