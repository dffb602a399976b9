/*
 * Draws a circular indicator as a stroked arc on a circle of the given radius, centred in the
 * view. In LOADING mode, an arc of fixed sweep spins under an infinite ValueAnimator that runs
 * while the view is attached. In PROGRESS mode, the arc grows clockwise from the top in proportion
 * to progress over max. XML attributes set the colour, radius, stroke width, sweep, starting mode
 * and progress; the public setters change state only while the view is VISIBLE.
 */
package com.pelvetor.ayouvideo.feature.play.widget;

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

public class LoadingProgressBar extends View {
    /**
     * Integer values of the lpb_mode attribute: 1 maps to Mode.PROGRESS and anything else to
     * Mode.LOADING.
     */
    private static final int LOADING = 0;
    private static final int PROGRESS = 1;
    private Paint mBorderPaint;
    private RectF mRect;
    private float mStartAngle;
    /**
     * Arc length in degrees for LOADING mode; 20 unless lpb_swipeAngle is set.
     */
    private float mSwipeAngle;
    private int mMaxProgress;
    private int mProgress;

    private Mode mMode;
    private int mBorderColor;
    private float mRadius;//半径
    private float mBorderWidth;

    public enum Mode {
        PROGRESS, LOADING
    }

    private ValueAnimator mAnimator;
    private AccelerateDecelerateInterpolator mInterpolator;

    public LoadingProgressBar(Context context) {
        this(context, null);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs,  0);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingProgressBar);
        mBorderColor = array.getColor(R.styleable.LoadingProgressBar_lpb_borderColor, Color.WHITE);
        // Dimension defaults are raw pixels: radius 40 and stroke 5.
        mRadius = array.getDimension(R.styleable.LoadingProgressBar_lpb_radius, 40);
        mBorderWidth = array.getDimension(R.styleable.LoadingProgressBar_lpb_borderWidth, 5);
        mSwipeAngle = array.getInt(R.styleable.LoadingProgressBar_lpb_swipeAngle, 20);
        mMode = array.getInt(R.styleable.LoadingProgressBar_lpb_mode, LOADING) == PROGRESS ? Mode.PROGRESS : Mode.LOADING;
        mProgress = array.getInt(R.styleable.LoadingProgressBar_lpb_progress, 0);
        array.recycle();
        init();
    }

    private void init() {
        mBorderPaint = new Paint();
        mBorderPaint.setColor(mBorderColor);
        // The stroke is centred on the circle, and ROUND caps extend each arc end by half the
        // stroke width.
        mBorderPaint.setStrokeWidth(mBorderWidth*1f);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStrokeCap(Paint.Cap.ROUND);
        mRect = new RectF(0, 0, 0, 0);
        mMaxProgress = 100;
    }

    /**
     * 设置进度值
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Calls made while the view is not VISIBLE are dropped, not deferred.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (mMode != Mode.PROGRESS) {
            mMode = Mode.PROGRESS;
        }
        // Out-of-range input shows a full ring: with max 100, both 150 and -5 become 100.
        // postInvalidate lets this be called off the UI thread.
        mProgress = isValidProgress(progress) ? progress : mMaxProgress;
        postInvalidate();
    }

    private boolean isValidProgress(int progress) {
        return progress >= 0 && progress <= mMaxProgress;
    }

    /**
     * 设置最大进度，默认100
     *
     * @param maxProgress
     */
    public void setMaxProgress(int maxProgress) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Zero or a negative value falls back to 100; the current progress is kept even if it now
        // exceeds the new max.
        mMaxProgress = maxProgress <= 0 ? 100 : maxProgress;
    }

    /**
     * 切换模式
     *
     * @param mode
     */
    public void setMode(Mode mode) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        mMode = mode;
        // Progress resets on every mode change. The spinner is started only from
        // onAttachedToWindow, so choosing LOADING here does not start it.
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    private void startAnimation() {
        if (mMode == Mode.PROGRESS) {
            return;
        }
        if (mInterpolator == null) {
            mInterpolator = new AccelerateDecelerateInterpolator();
        }
        // The animator is reused across attaches. Cancelling it and removing old listeners keeps
        // exactly one update listener; otherwise each attach would add another.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0, 360);
        } else {
            mAnimator.cancel();
            mAnimator.removeAllUpdateListeners();
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.setInterpolator(mInterpolator);
        // One full turn per second, repeating forever, easing in and out on each turn.
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    private void stopAnimation() {
        // Also in PROGRESS mode, since setProgress can switch modes while the spinner runs.
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With the 40 px default radius in a 100 by 100 view, the rect spans 10,10 to 90,90.
        int x = getMeasuredWidth() /2;
        int y = getMeasuredHeight() / 2;
        mRect.set(x-mRadius, y-mRadius, x+mRadius, y+mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMode == Mode.PROGRESS) {
            // Angle = progress * 360 / max, drawn from -90 so it starts at 12 o'clock: progress 25
            // of 100 gives a 90 degree arc ending at 3 o'clock.
            float angle = mProgress * 1.0f * 360 / mMaxProgress;
            canvas.drawArc(mRect, -90, angle, false, mBorderPaint);
        } else if (mMode == Mode.LOADING) {
            // The same -90 offset makes the spinning arc start at the top when the animator value
            // is 0.
            canvas.drawArc(mRect, mStartAngle - 90, mSwipeAngle, false, mBorderPaint);
        }
    }

}
