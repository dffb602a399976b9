/*
 * A touch area that turns gestures into page steps on a bound ViewPager. A mostly horizontal drag
 * past a threshold, or a tap without movement, moves one page back or forward. Trying to go before
 * the first page or after the last calls OnAtListener instead. It consumes every touch event it
 * receives. Without a bound ViewPager that has an adapter, gestures change nothing.
 */
package com.pelvetor.ayouvideo.feature.make.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/*
 * 外部需通过bindViewPager()方法来关联上ViewPager来实现上一页、下一页的功能
 * pager启动截至的监听器可通过setOnAtListener()方法来获取。
 * */
public class ViewpagerIndicator extends FrameLayout {

    public static final String TAG = "ViewpagerIndicator";

    private ViewPager mViewPager;
    private int mStartX;
    private int mStartY;
    private boolean hasHandle;
    private int mScaledTouchSlop;
    private OnAtListener mOnAtListener;

    public ViewpagerIndicator(Context context) {
        this(context, null);
    }

    public ViewpagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewpagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Four times the system touch slop, so only a clearly deliberate drag counts as a page
        // turn.
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                // Cleared at the start of each gesture, so each gesture turns at most one page.
                hasHandle = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!hasHandle) {
                    // Horizontal distance must be at least the vertical distance and at least the
                    // threshold; a rightward drag goes back and a leftward one goes forward. With
                    // a threshold of 96, moving from x=300 to x=190 with 20 px of vertical travel
                    // gives dx=110, which goes to the next page.
                    if (Math.abs(y - mStartY) <= Math.abs(x - mStartX) && Math.abs(x - mStartX) >= mScaledTouchSlop) {
                        if (x > mStartX) {
                            hasHandle = true;
                            onPrePager();
                        } else {
                            hasHandle = true;
                            onNextPager();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!hasHandle) {
                    // A tap counts only if the finger lifts at exactly the pixel where it went
                    // down; any other drag below the threshold does nothing.
                    if (mStartX == x && mStartY == y) {
                        // The left third goes back and the rest goes forward; with a width of 900,
                        // x=300 or more goes to the next page.
                        if (mStartX >= getMeasuredWidth() * 1.0f / 3.0f) {
                            onNextPager();
                        } else {
                            onPrePager();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the rest of each gesture
        // coming to this view.
        return true;
    }

    /*下一页*/
    private void onNextPager() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int curPosition = mViewPager.getCurrentItem();
        int next = curPosition + 1;
        // On the last page next equals the page count, so atLast is called and the page stays.
        if (next >= mViewPager.getAdapter().getCount()) {
            if (mOnAtListener != null) {
                mOnAtListener.atLast();
            }
        } else {
            mViewPager.setCurrentItem(next);
        }
    }

    private void onPrePager() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int curPosition = mViewPager.getCurrentItem();
        int next = curPosition - 1;
        // On the first page next is -1, so atFirst is called and the page stays.
        if (next < 0) {
            if (mOnAtListener != null) {
                mOnAtListener.atFirst();
            }
        } else {
            mViewPager.setCurrentItem(next);
        }
    }

    /*绑定*/
    public void bindViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /*设置已经是首页或者已经是末页时可处理的监听器*/
    public void setOnAtListener(OnAtListener listener) {
        mOnAtListener = listener;
    }

    public interface OnAtListener {
        /*当前页已经是第一页了，还想翻到上一页，可由此告知给用户*/
        void atFirst();

        /*当前页已经是末页了，还想翻到下一页，可由此告知给用户*/
        void atLast();
    }
}
