/*
 * Feeds a MagicIndicator common navigator with one tab per title string and a single black line
 * indicator. The navigator asks for getCount, then a title view for each index, then the
 * indicator. Each title is a BoldPagerTitleView at 18sp that shifts from grey to black, and
 * tapping it moves the given ViewPager to that tab's position.
 */
package com.pelvetor.ayouvideo.feature.subject.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TabIndicatorAdapter extends CommonNavigatorAdapter {

    private List<String> mTabsTitle;
    private ViewPager mViewPager;

    public TabIndicatorAdapter(List<String> tabsTitle, ViewPager viewPager) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing on size().
        mTabsTitle = tabsTitle == null ? new ArrayList<String>() : tabsTitle;
        this.mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        return mTabsTitle.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The index is final so the click listener can capture it; a tap always jumps the pager to
        // the position this view was built for.
        SimplePagerTitleView simplePagerTitleView = new BoldPagerTitleView(context);
        simplePagerTitleView.setText(mTabsTitle.get(index));
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        simplePagerTitleView.setNormalColor(Color.parseColor("#BDBDBD"));
        simplePagerTitleView.setSelectedColor(Color.BLACK);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(index);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(Color.BLACK);
        indicator.setRoundRadius(45);
        // Wrap-content mode sizes the line to the title's content width instead of the whole tab
        // cell, and the 45 radius rounds its ends.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setYOffset(0f);
        return indicator;
    }
}
