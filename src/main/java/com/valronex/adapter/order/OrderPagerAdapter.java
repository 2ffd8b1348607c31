/*
 * Provides the three order tabs to a ViewPager: one OrderListFragment per tab, built in the
 * constructor with status codes 0, 1 and -1, each titled by the array entry at the same index.
 */
package com.valronex.adapter.order;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronex.fragment.order.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderPagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles are index-aligned with the fragments, so positions run from 0 to 2.
     */
    private final String[] titles = {"待支付", "已完成", "已关闭"};
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(OrderListFragment.newInstance(0));//待支付
        fragments.add(OrderListFragment.newInstance(1));//已完成
        // Every entry is an OrderListFragment, which lets refreshAll cast each one and reload all
        // three tabs.
        fragments.add(OrderListFragment.newInstance(-1));//已关闭
    }

    /**
     * 刷新
     */
    public void refreshAll() {
        ((OrderListFragment) fragments.get(0)).refresh();
        ((OrderListFragment) fragments.get(1)).refresh();
        ((OrderListFragment) fragments.get(2)).refresh();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are built once in the constructor and reused; getItem() never creates a new one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {

        return fragments.size();
    }

}
