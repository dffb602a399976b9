/*
 * Vertical container that lets the user drag its content view upward to reveal a footer at the
 * bottom and trigger a load-more callback. Upward finger travel is divided by a resistance factor
 * and stored as mDistanceY. layoutChildren shifts the content up by that offset while the footer
 * stays pinned to the bottom. On release, a Scroller animates the offset either back to zero or
 * down to the trigger distance, and computeScroll fires onLoadMore once the offset settles on the
 * trigger. The caller must then call finishLoadMore to clear the loading flag, which otherwise
 * blocks every touch.
 */
package com.pelvetor.ayouui.widget.pulluplayout;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

public class PullUpLoadMoreLayout extends ViewGroup {
    private static final String TAG = "PULM";

    /**
     * Finger travel is divided by this, so the content moves a fifth as far as the finger. It also
     * sizes the maximum pull distance in onMeasure.
     */
    private final static float RESISTANCE = 5.0f;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_NO_MORE = 2;

    private int mTouchY, mTouchX;
    private int mStartY, mStartX;
    private int mMoveX, mMoveY;
    /**
     * Current upward offset of the content in pixels; zero means the content sits at its resting
     * position.
     */
    private int mDistanceY;
    private int mDistanceTemp; //记录松手前拖动得到的distance
    /**
     * Passed to the footer as the total; it is one fifth of this layout's measured height.
     */
    private int mPullUpTotalDistance;

    private IFooter mIFooter;
    private Scroller mScroller;

    private int mScaledTouchSlop;
    /**
     * Set when onLoadMore fires and cleared by finishLoadMore. While it is set, touches are
     * intercepted and then ignored.
     */
    private boolean mIsLoading;
    private int mCurState = STATE_NORMAL;
    private OnPullUpListener mOnPullUpListener;

    /**
     * The footer is added in the constructor, so it is child 0; the content is the other child.
     */
    private View mFooter;
    private View mContentView;
    private int mFooterHeight;
    /**
     * Offset at which a release starts loading: one third of mPullUpTotalDistance.
     */
    private int mTriggerLoadDistance;


    public PullUpLoadMoreLayout(Context context) {
        this(context, null);
    }

    public PullUpLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    private void init() {
        addFooter();
        this.mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.mScroller = new Scroller(getContext());
    }

    /**
     * Called from the constructor, so the footer is added before any XML children and sits at
     * index 0. A createFooter override that returns a view not implementing IFooter makes
     * construction throw.
     */
    private void addFooter() {
        View footer = createFooter();
        mFooter = footer;
        if (!(footer instanceof IFooter)) {
            throw new RuntimeException("Footer must be a instance of IFooter");
        }

        this.mIFooter = (IFooter) footer;
        LayoutParams layoutParams = (LayoutParams) generateDefaultLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        addView(footer, layoutParams);
    }

    /**
     * Override this to supply a custom footer; the returned view must also implement IFooter.
     */
    protected View createFooter() {
        return new DefaultPullUpFooter(getContext());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /**
     * The content is shifted up by mDistanceY, so a 60 px offset moves its top 60 px above the
     * padding edge. The footer is always laid out in the bottom mFooterHeight pixels. The content
     * was brought to the front, so it covers the footer until dragged.
     */
    private void layoutChildren() {
        int l = this.getPaddingLeft();
        int t = this.getPaddingTop();
        if (this.mContentView != null) {
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) this.mContentView.getLayoutParams();
            int cl = l + lp.leftMargin;
            int cr = cl + this.mContentView.getMeasuredWidth();
            int ct = t + lp.topMargin - this.mDistanceY;
            int cb = ct + this.mContentView.getMeasuredHeight();
            this.mContentView.layout(cl, ct, cr, cb);
        }

        if (this.mIFooter != null) {
            MarginLayoutParams lp = (MarginLayoutParams)this.mFooter.getLayoutParams();
            int cl = l + lp.leftMargin;
            int cr = cl + this.mFooter.getMeasuredWidth();
            int ct = this.getMeasuredHeight() - mFooterHeight;
            int cb = this.getMeasuredHeight();
            this.mFooter.layout(cl, ct, cr, cb);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
       // The footer's measured height is kept in mFooterHeight for layoutChildren.
       if(mIFooter!=null){
           this.measureChildWithMargins(this.mFooter, widthMeasureSpec, 0, heightMeasureSpec, 0);
           MarginLayoutParams lp = (MarginLayoutParams) this.mFooter.getLayoutParams();
           int cwSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + this.getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
           int chSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + this.getPaddingBottom() + lp.topMargin, lp.height);
           this.mFooter.measure(cwSpec, chSpec);
           mFooterHeight = this.mFooter.getMeasuredHeight();
       }

        if (this.mContentView != null) {
            this.measureChildWithMargins(this.mContentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) this.mContentView.getLayoutParams();
            int cwSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + this.getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int chSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + this.getPaddingBottom() + lp.topMargin, lp.height);
            this.mContentView.measure(cwSpec, chSpec);
        }

        // Example: a measured height of 1500 px gives a pull total of 300 px and a trigger
        // distance of 100 px.
        this.mPullUpTotalDistance = (int) (this.getMeasuredHeight() / RESISTANCE);
        this.mTriggerLoadDistance = mPullUpTotalDistance / 3;

    }

    @Override
    protected void onFinishInflate() {
        // The footer added during construction already counts as one child. A count of two
        // therefore means one XML child, which becomes the content and is drawn above the footer.
        // A count of one means there is no XML child, so a placeholder text view is added as the
        // content.
        int count = getChildCount();
        if (count > 2) {
            throw new IllegalStateException("PtmLayout only contain three child ");
        } else if (count == 2) {
            Log.i(TAG, "child is ok");
            this.mContentView = this.getChildAt(1);
            this.mContentView.bringToFront();
        } else if (count == 1) {
            TextView textView = new TextView(getContext());
            textView.setClickable(true);
            textView.setTextColor(0xFFFF6600);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(20);
            textView.setText("Child View is Empty!");
            mContentView = textView;

            LayoutParams layoutParams = (LayoutParams) generateDefaultLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            addView(mContentView, layoutParams);
        }
        super.onFinishInflate();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While loading, every gesture is taken from the children, and onTouchEvent then returns
        // false for it.
        if (this.mIsLoading) return true;
        // If the listener reports canPullUp as true, this layout falls back to the default
        // handling for the event.
        if (this.mOnPullUpListener != null && this.mOnPullUpListener.canPullUp()) {
            Log.e(TAG, "onInterceptTouchEvent canPullUp is false");
            return super.onInterceptTouchEvent(event);
        }

        Log.i(TAG, "onInterceptTouchEvent");
        int x = (int) event.getX();
        int y = (int) event.getY();
        this.mTouchX = x;
        this.mTouchY = y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mStartX = x;
                this.mStartY = y;
                mMoveX = 0;
                mMoveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceX = Math.abs(x - this.mStartX);
                float distanceY = Math.abs(y - this.mStartY);
                // Once past the touch slop, a mostly horizontal move is left to the children. A
                // vertical move whose finger is now above the down point is intercepted, so the
                // drag becomes a pull-up. A downward move is not intercepted.
                if ((distanceX >= mScaledTouchSlop) && (distanceY >= mScaledTouchSlop)) {
                    if (distanceX > distanceY) {
                        return false;
                    } else {
                        if (mTouchY < mStartY) {
                            return true;
                        }
                    }
                } else if ((distanceX >= mScaledTouchSlop) && (distanceY < mScaledTouchSlop)) {
                    return false;
                } else if ((distanceX < mScaledTouchSlop) && (distanceY >= mScaledTouchSlop)) {
                    if (mTouchY < mStartY) {
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(TAG, "onTouchEvent");
        if (this.mOnPullUpListener != null && this.mOnPullUpListener.canPullUp() ){
            Log.e(TAG, "canPullUp is false");
            return super.onTouchEvent(event);
        }

        // Returning false here declines the rest of the gesture as well, even for a DOWN event.
        if (this.mIsLoading || !this.isEnabled() || this.mContentView == null) {
            Log.e(TAG, "isScroll=" + false + " mIsLoading=" + mIsLoading);
            return false;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        this.mTouchX = x;
        this.mTouchY = y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e(TAG, "onTouchEvent: ACTION_DOWN");
                mStartX = x;
                mStartY = y;
                mMoveX = 0;
                mMoveY = 0;
                return true;

            case MotionEvent.ACTION_MOVE:
                Log.e(TAG, "onTouchEvent: ACTION_MOVE");
                if (mTouchY >= mStartY) {
                    //手指没有向上拉，复位并不再处理该事件
                    reset();
                    return false;
                }
                mMoveX = x;
                mMoveY = y;
                updatePos();
                return true;

            case MotionEvent.ACTION_UP:
                Log.e(TAG, "onTouchEvent: ACTION_UP");
                // Only ACTION_UP starts the settle animation. ACTION_CANCEL resets the offset, and
                // other actions fall through to the default handling.
                moveFooter();
                return true;

            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Example: a finger 250 px above its down point gives rel -50 and an offset of 50.
     * mDistanceTemp keeps that value as the starting point for the release animation.
     */
    private void updatePos() {
        float rel = (mMoveY - mStartY) / RESISTANCE;
        mDistanceY = Math.abs((int) rel);
        mDistanceTemp = mDistanceY;
        this.mIFooter.onPull(mDistanceY, mPullUpTotalDistance);
        this.requestLayout();
    }

    // 上拉超过触发距离且可加载时停在触发位置并开始加载，否则整体弹回
    private void moveFooter() {
        // A release without any pull leaves the offset untouched and starts no animation.
        if (mDistanceY == 0){
            return;
        }
        int distance = 0;
        // The scroll amount is how far the offset will shrink. With a 100 px trigger, a 150 px
        // pull in normal state scrolls 50 and stops at the trigger, and the footer's start is
        // called. A 60 px pull, or any pull in no-more state, scrolls the full offset back to
        // zero.
        if (mDistanceY < mTriggerLoadDistance) {
            distance = mDistanceY;
        } else {
            switch (this.mCurState) {
                case STATE_NORMAL:
                    distance = mDistanceY - mTriggerLoadDistance;
                    this.mIFooter.start();
                    break;
                case STATE_NO_MORE:
                    distance = mDistanceY;
                    break;
                default:
                    distance = 0;
                    break;
            }
        }
        // The Scroller only computes values over 400 ms; invalidate makes computeScroll read them
        // on each frame.
        mScroller.startScroll(0, 0, 0, distance, 400);
        invalidate();// 启动动画
    }


    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            //通过mScroller.getCurrY()可以根据时间百分比计算出当前应该处于什么位置
            int curY = mScroller.getCurrY();
            int finalY = mScroller.getFinalY();
            Log.i(TAG, "curY=" + curY+" finalY="+finalY);
            // The offset is derived from the value captured at the last move, not from the
            // previous frame. The animation therefore ends at exactly mDistanceTemp minus the
            // scroll distance.
            mDistanceY = mDistanceTemp - Math.abs(curY);

            // Loading starts only when the animation has finished and the offset has landed
            // exactly on the trigger distance, which the normal-state branch of moveFooter
            // produces. The mIsLoading check limits this to one callback per pull.
            if(finalY==curY && !mIsLoading &&  mDistanceY==mTriggerLoadDistance  ){
                if(mOnPullUpListener!=null){
                    mIsLoading=true;
                    mOnPullUpListener.onLoadMore();
                }
            }

            this.invalidate();
            this.requestLayout();
        }
    }

    /**
     * The defaults and both conversions below produce MarginLayoutParams, so the casts in
     * onMeasure and layoutChildren hold.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(this.getContext(), attrs);
    }

    /**
     * Margin-only params; generateLayoutParams builds these for children declared in XML.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams params) {
            super(params);
        }

        public LayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }
    }

    /**
     * Stopping the scroller here keeps computeScroll from advancing the offset or firing
     * onLoadMore after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 强制停止滚动动画
        this.mScroller.forceFinished(true);
        this.mScroller.abortAnimation();
    }


    /**
     * Snaps the content back with no animation; the next layout pass uses an offset of zero.
     */
    private void reset() {
        mDistanceY = 0;
        requestLayout();
    }

    public void setOnPullUpListener(OnPullUpListener listener) {
        this.mOnPullUpListener = listener;
    }

    /**
     * Call this when loading has finished; until then, every touch is blocked. The content jumps
     * straight back to its resting position.
     */
    public void finishLoadMore() {
        this.mIsLoading = false;
        this.reset();
    }

    /**
     * The state used by the next release changes at once, but the footer's look changes only after
     * delayMills. The Handler binds to the calling thread's looper, so this must be called from a
     * thread that has one, such as the main thread.
     */
    public void updateState(final boolean isNoMore, int delayMills) {
        if(isNoMore){
            this.mCurState=STATE_NO_MORE;
        }else{
            this.mCurState=STATE_NORMAL;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIFooter.updateState(isNoMore);
            }
        },delayMills);
    }

    /**
     * Same as the delayed version, but the footer is updated immediately.
     */
    public void updateState(boolean isNoMore){
        if(isNoMore){
            this.mCurState=STATE_NO_MORE;
        }else{
            this.mCurState=STATE_NORMAL;
        }
        this.mIFooter.updateState(isNoMore);
    }

    /**
     * onLoadMore runs once per completed pull. canPullUp is checked on every intercepted and
     * handled touch event.
     */
    public static interface OnPullUpListener {
        void onLoadMore();
        boolean canPullUp();
    }

    /**
     * start is called at release when loading begins, updateState when the caller changes the
     * state, and onPull on every move with the offset and the total pull distance.
     */
    public static interface IFooter {
        void start();
        void updateState(boolean isNoMore);
        void onPull(int offset, int total);
    }
}
