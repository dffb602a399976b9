/*
 * Pager adapter that serves a fixed list of fragments, takes page titles from a TabBean list and
 * builds custom tab views with a count badge. Only the current fragment is resumed, because of the
 * behavior it passes to the superclass. The title list starts empty, so setTabList must be called
 * before titles or tab views are requested.
 */
package com.pelvetor.ayouvideo.feature.inform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.inform.bean.TabBean;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InformFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<TabBean> titleList;
    private Context context;

    public InformFragmentAdapter(FragmentManager fm, Context context, List<Fragment> list) {
        // Delegates to the private constructor with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
        this(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        titleList = new ArrayList<>();
        fragmentList = list;
    }

    public void setTabList(List<TabBean> list) {
        titleList = list;
    }

    private InformFragmentAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return fragmentList.get(i);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position).getTitle();
    }

    public View getTabView(int i, ViewGroup parent) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.tab_inform, parent, false);
        TextView tab_name = inflate.findViewById(R.id.text_tab_name_inform);
        TextView tab_state = inflate.findViewById(R.id.text_state_tab_inform);
        View viewIndicator = inflate.findViewById(R.id.view_indicator_inform);
        TabBean tabBean = titleList.get(i);
        tab_name.setText(tabBean.getTitle());
        // The badge is hidden when the count is 0 or less.
        if (tabBean.getCount() <= 0) {
            tab_state.setVisibility(View.GONE);
        } else {
            tab_state.setVisibility(View.VISIBLE);
        }
        // Only the first tab's indicator starts visible.
        if (i == 0) {
            viewIndicator.setVisibility(View.VISIBLE);
        }else {
            viewIndicator.setVisibility(View.GONE);
        }
        tab_state.setText(String.format("%s", tabBean.getCount()));
        return inflate;
    }

    /**
     * Stores the count in the TabBean and updates the tab's badge. The tab's custom view must be a
     * RelativeLayout whose first child is the badge TextView. A count of 5 shows "5"; 0 hides the
     * badge without changing its text.
     */
    public void setCount(int pos, int count, TabLayout tabLayout) {
        TabBean tabBean = titleList.get(pos);
        tabBean.setCount(count);
        RelativeLayout customView = (RelativeLayout) Objects.requireNonNull(tabLayout.getTabAt(pos)).getCustomView();
        TextView textView = (TextView) customView.getChildAt(0);
        if (count <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.format("%s", count));
        }
    }
}
