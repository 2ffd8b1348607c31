/*
 * Creates three MyCouponFragment pages in the constructor, with arguments 0, 1 and 2 in the same
 * order as the titles 可使用, 已使用 and 已过期. getPageTitle indexes that array by position, so both must
 * keep the same length and order.
 */
package com.valronex.adapter.coupon;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronex.fragment.coupon.MyCouponFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponPagerAdapter2 extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private final String[] titles = {"可使用", "已使用", "已过期"};

    public CouponPagerAdapter2(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragments.add(MyCouponFragment.newInstance(0));
        fragments.add(MyCouponFragment.newInstance(1));
        fragments.add(MyCouponFragment.newInstance(2));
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
