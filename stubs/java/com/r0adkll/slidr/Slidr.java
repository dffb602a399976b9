// Stands in for Slidr (com.r0adkll.slidr, not served): a rightward swipe from the left edge drags the screen and finishes the activity.
package com.r0adkll.slidr;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.r0adkll.slidr.model.SlidrConfig;

public final class Slidr {

    private Slidr() {
    }

    /** Moves the window's content into a panel that follows the swipe. */
    public static void attach(Activity activity, SlidrConfig config) {
        // Unlike the Slidr library, whose attach returns a SlidrInterface that can lock and unlock
        // sliding, this stub returns nothing and only follows a rightward drag from the left.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        if (content == null || content instanceof SlidePanel) {
            return;
        }
        decor.removeView(content);
        SlidePanel panel = new SlidePanel(activity, config);
        panel.addView(content);
        decor.addView(panel, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class SlidePanel extends FrameLayout {
        private final Activity mActivity;
        private final SlidrConfig mConfig;
        private final int mTouchSlop;
        private float mDownX;
        private float mDownY;
        private boolean mFromEdge;
        private boolean mDragging;

        SlidePanel(Context context, SlidrConfig config) {
            super(context);
            mActivity = (Activity) context;
            mConfig = config;
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            track(ev);
            return mDragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            track(ev);
            View content = getChildAt(0);
            float dx = Math.max(0, ev.getX() - mDownX);
            int action = ev.getActionMasked();
            if (mDragging && action == MotionEvent.ACTION_MOVE) {
                content.setTranslationX(dx);
            } else if (mDragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                mDragging = false;
                if (action == MotionEvent.ACTION_UP && dx * mConfig.sensitivity > getWidth() / 3f) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                } else {
                    content.animate().translationX(0).start();
                }
            }
            return mFromEdge;
        }

        private void track(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mFromEdge = !mConfig.edge || mDownX <= getWidth() * mConfig.edgeSize;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mFromEdge && !mDragging) {
                float dx = ev.getX() - mDownX;
                mDragging = dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
            }
        }
    }
}
