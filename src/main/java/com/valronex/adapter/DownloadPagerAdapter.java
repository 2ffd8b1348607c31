package com.valronex.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronex.fragment.download.BaseDownloadFragment;
import com.valronex.fragment.studycenter.DownloadFragment;

/**
 * The pages of the download manager (DownloadManagerActivity): the downloaded courses with the
 * entry to the videos still downloading (DownloadFragment). Deleting happens on that page's own
 * screens (DownloadingVideoActivity, DownloadedVideoActivity).
 */
public class DownloadPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles = {"已下载"};
    private final BaseDownloadFragment[] fragments = {DownloadFragment.newInstance()};

    public DownloadPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public BaseDownloadFragment getItem(int position) {
        return fragments[position];
    }

    public BaseDownloadFragment getFragment(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
