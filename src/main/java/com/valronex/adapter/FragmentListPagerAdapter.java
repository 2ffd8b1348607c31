/*
 * A FragmentPagerAdapter backed by two parallel lists that subclasses fill, normally in their
 * constructor. A fragment at index i is shown on page i. getPageTitle reads the title from the
 * same index, so each shown page needs a matching entry in titles.
 */
package com.valronex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager over the fragments its subclass adds in its constructor, each with the title added at the same index.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    protected final List<Fragment> fragments = new ArrayList<>();
    protected final List<CharSequence> titles = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager fm) {
        // This constructor uses FragmentPagerAdapter's default behavior; the two-argument one
        // passes a behavior through.
        super(fm);
    }

    public FragmentListPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public List<Fragment> getFragments() {
        // This returns the list itself, so any change to it changes the pages the adapter reports.
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
