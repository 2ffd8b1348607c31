/*
 * Serves a fixed list of note detail fragments to a ViewPager and records which page the pager
 * last made primary, so callers can reach the fragment and index on screen.
 */
package com.valronex.adapter.note;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronex.fragment.note.NoteDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程笔记详情页面的adapter，用来加载碎片
 */
public class NoteDetailPagerAdapter extends FragmentPagerAdapter {
   
    /**
     * 笔记列表的集合，用来加载碎片
     */
    private List<NoteDetailFragment> fragments = new ArrayList<>();
    /**
     * 当前页面的碎片位置
     */
    private int currentPosition;
    private NoteDetailFragment currentFragment;

    public NoteDetailPagerAdapter(FragmentManager fm, List<NoteDetailFragment> list) {
        super(fm);
        if(fragments.size() > 0){
            fragments.clear();
        }
        // The fragments are copied into this adapter's own list, so later changes to the caller's
        // list do not change the pages.
        fragments.addAll(list);
    }

    @Override
    public Fragment getItem(int position) {
        return getNoteFragment(position);
    }

    public NoteDetailFragment getNoteFragment(int position){
        return fragments.get(position);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager hands back the object it got from instantiateItem(), so the cast holds only while every page
        // is a NoteDetailFragment.
        currentFragment = (NoteDetailFragment) object;
        currentPosition = position;
        super.setPrimaryItem(container, position, object);
    }

    public NoteDetailFragment getCurrentFragment(){
        // Before the pager has set a primary page this falls back to the first fragment, so the
        // list must hold at least one fragment.
        return currentFragment == null ? fragments.get(0): currentFragment;
    }
    
    public int getCurrentPosition(){
        // Stays 0 until setPrimaryItem first runs.
        return currentPosition;
    }
}
