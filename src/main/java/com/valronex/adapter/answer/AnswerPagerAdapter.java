/*
 * Supplies a view pager with three fixed pages: two question lists built with different arguments,
 * and a collected-question list. Each page takes its title from a parallel array. The fragments
 * are created once in the constructor and returned by position, so pageTitles and fragments must
 * keep the same order and length.
 */
package com.valronex.adapter.answer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronex.fragment.answer.CollectedQuestionFragment;
import com.valronex.fragment.answer.QuestionFragment;

import java.util.ArrayList;
import java.util.List;

public class AnswerPagerAdapter extends FragmentPagerAdapter {
    // 标题集合
    private final String[] pageTitles = new String[]{"已回答", "待回答", "收藏"};
    // Fragment集合
    private List<Fragment> fragments = new ArrayList<>();

    public AnswerPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(QuestionFragment.newInstance(1));
        fragments.add(QuestionFragment.newInstance(0));
        fragments.add(CollectedQuestionFragment.newInstance());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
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
