/*
 * Scroller for ViewPager page turns that makes every scroll last mDuration milliseconds, 250
 * unless setDuration changes it.
 */
package com.pelvetor.ayouvideo.feature.make.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager 翻页用的 Scroller，翻页时长固定为 setDuration 的值
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 250;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration passed in is discarded, so even durations the pager computes from fling
        // speed are replaced.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
