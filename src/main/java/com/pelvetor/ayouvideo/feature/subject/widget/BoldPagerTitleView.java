/*
 * Tab title that keeps the library's color blending and adds 12dp horizontal padding. It turns
 * bold while its page is entered and turns plain again when the page is left.
 */
package com.pelvetor.ayouvideo.feature.subject.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 选中时加粗的标题
 */
public class BoldPagerTitleView extends ColorTransitionPagerTitleView {


    public BoldPagerTitleView(Context context) {
        super(context);
        int padding = UIUtil.dip2px(context, 12);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // It resets to the default normal typeface rather than the current one. Passing the bold
        // typeface with a NORMAL style would leave it bold, and this reset also drops any custom
        // font family.
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
    }
}
