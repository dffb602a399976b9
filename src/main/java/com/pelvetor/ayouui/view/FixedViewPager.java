/*
 * A ViewPager that ignores touch and hover input unless setCanScroll(true) has been called. Since
 * isCanScroll starts false, a new pager cannot be swiped by the user until scrolling is enabled.
 */
package com.pelvetor.ayouui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FixedViewPager extends ViewPager {
    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Defaults to false, so user input is blocked until setCanScroll is called.
     */
    private boolean isCanScroll;
    public void setCanScroll(boolean scroll) {
        isCanScroll = scroll;
    }

    /**
     * 不可滑动时拦截 hover 事件
     */
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return isCanScroll && super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so when scrolling is off the superclass never sees the event and
        // starts no drag.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    /**
     * 不可滑动时不处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
