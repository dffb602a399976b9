/*
 * Fragment whose only work is supplying the theme-label layout to its base class. newInstance
 * attaches an empty Bundle, so param1 and param2 are not stored in the arguments.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.feature.user.adapter.UserSpacePostAdapter;

/**
 * description:主题搜索
 */

public class ThemeLabelFragment extends BaseFragment {

    private UserSpacePostAdapter mAdapter;

    public static ThemeLabelFragment newInstance(String param1, String param2) {
        ThemeLabelFragment fragment = new ThemeLabelFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme_label;
    }

    @Override
    protected void init(View rootView) {

    }

    @Override
    public void loadData() {

    }
}
