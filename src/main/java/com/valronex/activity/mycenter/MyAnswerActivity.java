package com.valronex.activity.mycenter;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.adapter.answer.AnswerPagerAdapter;

/**
 * My Q&A, opened from my centre: the answered, unanswered and collected questions, one tab each,
 * paged by AnswerPagerAdapter.
 */
public class MyAnswerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answer);
        setPageTitle(getString(R.string.my_answer_title));
        ViewPager pager = (ViewPager) findViewById(R.id.answerPager);
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new AnswerPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.answerTabs)).setupWithViewPager(pager);
    }
}
