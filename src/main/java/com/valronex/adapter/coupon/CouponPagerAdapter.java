/*
 * Builds both coupon tabs up front: the first page is a CouponListFragment with status 1 under
 * 可使用, and the second has status 0 under 不可用, both given the same CouponInfo. Page titles are read
 * by position from the array, so its order must match the fragment list.
 */
package com.valronex.adapter.coupon;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronex.common.bean.course.CouponInfo;
import com.valronex.fragment.coupon.CouponListFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private final String[] titles = {"可使用", "不可用"};

    public CouponPagerAdapter(FragmentManager fragmentManager, CouponInfo couponInfo) {
        super(fragmentManager);
        fragments.add(CouponListFragment.newInstance(1, couponInfo));
        fragments.add(CouponListFragment.newInstance(0, couponInfo));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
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
