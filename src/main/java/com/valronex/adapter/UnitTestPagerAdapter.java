/*
 * Pages through a fixed set of UnitTestFragment instances. They are copied into the adapter's own
 * list at construction, so later changes to the caller's list do not change the pages or their
 * count.
 */
package com.valronex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronex.fragment.studycenter.UnitTestFragment;

import java.util.ArrayList;
import java.util.List;

public class UnitTestPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public UnitTestPagerAdapter(FragmentManager fragmentManager, List<UnitTestFragment> items) {
        super(fragmentManager);
        fragments.addAll(items);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
