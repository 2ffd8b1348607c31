package com.valronex.adapter;

import androidx.fragment.app.FragmentManager;

/**
 * The pages of RegistActivity, one registration step each. The step fragments are not in the
 * tree (nothing opens RegistActivity; sign-up goes through SMS-code login or third-party binding),
 * so the list holds no page.
 */
public class RegistPagerAdapter extends FragmentListPagerAdapter {

    public RegistPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
