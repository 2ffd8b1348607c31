package com.valronex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of RegistActivity, one registration step each. The step fragments are not in the
 * tree (nothing opens RegistActivity; sign-up goes through SMS-code login or third-party binding),
 * so the list holds no page.
 */
public class RegistPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> pages = new ArrayList<>();

    public RegistPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
