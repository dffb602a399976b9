/*
 * Pager adapter for search result tabs that serves fragments and titles from two parallel lists,
 * indexed the same.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 搜索结果页的标签页：标题与页面按下标一一对应
 */
public class SearchActionPageAdapter extends FragmentPagerAdapter {

    private List<String> titleList;
    private List<Fragment> fragmentList;

    public SearchActionPageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        // Only the visible page is moved to resumed; the others stop at started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Both lists are kept by reference, so outside changes show up at the next notify.
        titleList = titles;
        fragmentList = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the fragments, so titleList must be at least as long or
        // getPageTitle throws.
        return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
