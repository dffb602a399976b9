/*
 * Draws a stroked arc along an oval inset within the view, in one of two modes. In loading mode a
 * 30-degree arc spins, driven by a ValueAnimator that repeats from 0 to 360 every second. In
 * progress mode an arc sweeps clockwise from the top in proportion to mProgress out of
 * MAX_PROGRESS. setLoading and setProgress switch modes, and setProgress cancels and drops the
 * animator. Any visibility change or detach cancels the animator, and hiding (GONE) or detaching
 * also resets the progress.
 */
package com.pelvetor.ayouvideo.widget.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.pelvetor.ayouvideo.R;

import java.util.Timer;
import java.util.TimerTask;

public class StoryClipBorderProgress extends View {

    private static final String TAG = "StoryClipBorderProgress";
    private static final int STATE_LOADING = 1;
    private static final int STATE_PROGRESSING = 2;
    /**
     * Full scale for mProgress; for example, 50 maps to a 180-degree sweep.
     */
    private static final int MAX_PROGRESS = 100;
    RectF mRect = new RectF();
    private Paint mRingPaint;

    /**
     * 设置画笔宽度
     */
    private float mStrokeWidth;
    /**
     * Volatile, so a value written on another thread is seen by onDraw.
     */
    private volatile int mProgress = 0;
    private Timer mTimer;
    private TimerTask mTask;

    /**
     * Starts in loading mode with no animator, so a static arc is drawn at the top until
     * setLoading runs.
     */
    private int mCurState = STATE_LOADING;
    private ValueAnimator mValueAnimator;
    private int mLoadingStartAngle;

    public StoryClipBorderProgress(Context context) {
        this(context, null);
    }

    public StoryClipBorderProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryClipBorderProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StoryClipBorderProgress);
        // Falls back to 5 px when the attribute is not set.
        mStrokeWidth = array.getDimension(R.styleable.StoryClipBorderProgress_clip_borderWidth, 5);
        int color = array.getColor(R.styleable.StoryClipBorderProgress_clip_borderColor, Color.WHITE);
        array.recycle();

        mRingPaint =new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(color);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets by half the stroke so the stroke, which is centred on the oval, stays inside the
        // bounds; for example, a 200 px view with a 10 px stroke gives edges 5 and 195.
        mRect.left = 0 + mStrokeWidth/2;
        mRect.top = 0 + mStrokeWidth/2;
        mRect.right = w - mStrokeWidth/2;
        mRect.bottom = h - mStrokeWidth/2;

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (mCurState == STATE_LOADING){
            // Subtracting 90 moves angle 0 from the 3 o'clock position to 12 o'clock.
            canvas.drawArc(mRect,mLoadingStartAngle - 90,30, false,mRingPaint);
        }else if (mCurState == STATE_PROGRESSING){
            // The 1f forces float math so small values are not truncated to 0; for example,
            // progress 25 gives 0.25 * 360 = 90 degrees.
            canvas.drawArc(mRect,-90,1f * mProgress / MAX_PROGRESS * 360, false,mRingPaint);
        }

    }

    public void setProgress(int progress){
        mCurState = STATE_PROGRESSING;
        if (mValueAnimator!=null && mValueAnimator.isRunning()){
            // The animator is dropped, so the next setLoading builds a new one.
            mValueAnimator.cancel();
            mValueAnimator = null;
        }

        mProgress = progress;
        invalidate();
    }

    public void setLoading(){
        mCurState = STATE_LOADING;
        if (mValueAnimator == null){
            mValueAnimator = ValueAnimator.ofInt(0,360);
        }else {
            // Removing the old listeners first keeps repeated setLoading calls from stacking
            // duplicate update listeners.
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.cancel();
        }

        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLoadingStartAngle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mValueAnimator.setDuration(1000);
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.start();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE){
            // Progress resets only on GONE. The animator below is cancelled on every visibility
            // change, including becoming visible, so the spin resumes only after setLoading is
            // called again.
            mProgress = 0;
        }
        if (mValueAnimator != null) {
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets progress so a reattached view starts its sweep from zero.
        mProgress = 0;
        if (mValueAnimator!=null){
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.cancel();
        }
    }
}
