/*
 * Holds the results page as tabs over a nested ViewPager of story, user and label result
 * fragments, each created with mKey. The tab strip takes its labels from the adapter, and a page
 * listener keeps mType equal to the selected tab index.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.feature.search.adapter.SearchActionPageAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActionFragment extends BaseFragment {

    @BindView(R.id.tablayout_type_search_action)
    TabLayout tabLayout;
    @BindView(R.id.viewpager_search_action)
    ViewPager mViewPager;

    private String mKey;
    private int mType = 0;

    @Override
    protected void init(View view) {
        // Titles and fragments are built in matching order, so entry i of each describes the same
        // tab.
        List<String> titles = new ArrayList<>();
        titles.add("故事");
        titles.add("用户");
        titles.add("标签");
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(SearchStoryFragment.newInstance(mKey));
        fragmentList.add(SearchUserFragment.newInstance(mKey));
        fragmentList.add(SearchLabelFragment.newInstance(mKey));
        // The child fragment manager is used because these pages live inside this fragment; an
        // offscreen limit of 3 keeps all three tabs created.
        SearchActionPageAdapter adapter = new SearchActionPageAdapter(getChildFragmentManager(), titles, fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the selected tab: 0 story, 1 user, 2 label.
                mType = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_action;
    }

    @Override
    public void loadData() {
    }

}
