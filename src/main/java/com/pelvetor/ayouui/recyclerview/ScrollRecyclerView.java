/*
 * Smoothly scrolls a horizontal list so that a chosen item ends up centred in the view.
 * smoothToCenter measures how far the item sits from the centre slot and starts a Scroller over
 * that distance. computeScroll runs on each redraw and feeds the Scroller's progress into scrollBy
 * until the Scroller finishes. Both methods share mScroller and mLastx, which smoothToCenter seeds
 * before the animation starts.
 */
package com.pelvetor.ayouui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollRecyclerView extends RecyclerView {

    private static final String TAG = "ScrollRecyclerView";
    private Scroller mScroller;
    /**
     * Previous Scroller x, so computeScroll can turn the Scroller's absolute positions into
     * per-frame deltas.
     */
    private int mLastx = 0;
    private float mPxPerMillsec = 0;

    public ScrollRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (null != mScroller) {
            // 判断Scroller是否执行完毕
            if (mScroller.computeScrollOffset()) {
                // Only the change since the last frame is scrolled: a run from 700 down to 450
                // yields deltas adding up to 250, moving the content left by that much.
                scrollBy(mLastx - mScroller.getCurrX(), 0);
                mLastx = mScroller.getCurrX();
                postInvalidate();
            }
        }

    }

    public void smoothToCenter(int position) {

        int centerx = getWidth() / 2;

        int childcount = getChildCount();

        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) getLayoutManager());
        if (null == linearLayoutManager) {
            return;
        }

        int firstvisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastvisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        int maxFirstVisibleIndex = 0;
        int maxLastVisibleIndex = linearLayoutManager.getItemCount() - 1;
        // Clamps the position into 0..itemCount-1, so 12 in a 10-item list becomes 9.
        int index = Math.max(maxFirstVisibleIndex, Math.min(maxLastVisibleIndex, position));
        int target_visible = 0;
        // Turns the adapter position into a child index; an index outside the attached children
        // makes getChildAt return null, and the method stops.
        target_visible = index - firstvisibleItemPosition;
        target_visible = Math.min(target_visible, maxLastVisibleIndex);

        View indexview = getChildAt(target_visible);

        if (null == indexview) {
            return;
        }

        View firstchild = getChildAt(0);
        View lastchild = getChildAt(childcount - 1);


        int left = indexview.getLeft();
        int right = indexview.getRight();

        int itemwidth = indexview.getWidth();

        // Centre slot for this item: with view width 1080 and item width 200 it spans 440 to 640.
        int leftedgepos = centerx - itemwidth / 2;
        int rightedgepos = centerx + itemwidth / 2;

        // An item right of the slot scrolls from its left edge to 440, and one left of it from its
        // right edge to 640, each over 600 ms; an item already inside the slot starts nothing.
        if (left > leftedgepos) {
            mLastx = left;
            mScroller.startScroll(left, 0, leftedgepos - left, 0, 600);
            postInvalidate();
        } else if (right < rightedgepos) {
            mLastx = right;
            mScroller.startScroll(right, 0, rightedgepos - right, 0, 600);
            postInvalidate();

        }

    }

}
