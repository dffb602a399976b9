/*
 * Draws a two-state switch that the user can change by tapping it or by dragging its thumb. One
 * float, mProgress from 0 to 1, drives the display: onDraw uses it to blend the track color
 * between the unchecked and checked colors and to place the thumb along the track. Drags add to it
 * directly, and an ObjectAnimator eases it to 0 or 1. onMeasure must run before drawing or
 * dragging, because it computes the track rectangles, thumb radius and travel length those steps
 * use. mChecked changes only through setChecked, which starts the animation and then tells the
 * listener, unless the view is in click-only mode.
 */
package com.pelvetor.ayouvideo.widget;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Checkable;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.util.AppUtils;

public class APSwitchButton extends View implements Checkable {

    /**
     * Thumb position as a fraction of its travel, clamped to 0..1 by setProgress; 0 is fully
     * unchecked and 1 is fully checked.
     */
    private float mProgress;
    private ObjectAnimator mProcessAnimator;
    private int mTouchSlop;
    /**
     * X of the previous touch event, so each ACTION_MOVE adds only the distance moved since the
     * event before it.
     */
    private float mLast;
    private RectF mStrokeRectF;
    private RectF mSolidRectF;
    private int mThumbMargin;
    private float mRadius;
    private Paint mPaint;
    /**
     * Left-edge x of the thumb at progress 0 and at progress 1; their difference is the travel
     * length.
     */
    private float mProgressX0;
    private float mProgressX1;
    /**
     * 移动的有效长度
     */
    private float mValidLength;
    private int mCheckColor;
    private int mUnCheckColor;
    private boolean mChecked;
    private float mStartY;
    private float mStartX;
    /**
     * A touch that stays within the slop and ends before this many milliseconds counts as a tap.
     */
    private int mClickTimeout;
    private String mTurnOnText;
    private String mTurnOffText;
    private int mLeftLimit;
    private int mRightLimit;
    private boolean mEnabled = true;
    /**
     * When true, a touch only triggers performClick on release, the thumb never follows the
     * finger, and setChecked does not notify the listener.
     */
    private boolean onlyClick;
    private int mThumbColor;

    public void setOnCheckedChangeListener(OnCheckChangedListener listener) {
        this.mOnCheckChangedListener = listener;
    }

    private OnCheckChangedListener mOnCheckChangedListener;

    public APSwitchButton(Context context) {
        this(context, null);
    }

    public APSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public APSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.APSwitchButton);

        // attribute indices within R.styleable.APSwitchButton
        onlyClick = typedArray.getBoolean(R.styleable.APSwitchButton_sb_onlyClick,false);
        mChecked = typedArray.getBoolean(R.styleable.APSwitchButton_sb_checked,false);
        // Starts the thumb at its end position, so the first draw shows the initial state without
        // animating.
        mProgress = mChecked ? 1 : 0;
        mCheckColor = typedArray.getColor(R.styleable.APSwitchButton_sb_checkedColor, Color.BLACK);
        mUnCheckColor = typedArray.getColor(R.styleable.APSwitchButton_sb_uncheckedColor, Color.WHITE);
        mThumbColor = typedArray.getColor(R.styleable.APSwitchButton_sb_thumbColor,Color.WHITE);
        typedArray.recycle();
    }

    private void init() {
        // get the appropriate scaled touch slop value for our
        // density.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mClickTimeout = ViewConfiguration.getTapTimeout() + ViewConfiguration.getPressedStateDuration();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The animator is bound by name to a "progress" property, matching the
        // setProgress/getProgress pair below; animateToStatus replaces its start and end values on
        // every run.
        mProcessAnimator = ObjectAnimator.ofFloat(this, "progress", 0.0f,
                0.0f).setDuration(DEFAULT_ANIMATION_DURATION);
        mProcessAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mStrokeRectF = new RectF();
        mSolidRectF = new RectF();
    }

    public void setOnlyClick(boolean onlyClick){
        this.onlyClick = onlyClick;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mThumbMargin = AppUtils.dp2px(getContext(),DEFAULT_THUMB_MARGIN_DP);
        mStrokeRectF.set(1, 0, getMeasuredWidth() - 1,
                getMeasuredHeight());
        mSolidRectF.set(5, 4, getMeasuredWidth() - 5,
                getMeasuredHeight() - 4);
        // Example: a height of 40 and a margin of 3 px give a solid track 32 high and a radius of
        // (32 - 6) / 2 = 13.
        mRadius = (mSolidRectF.height() - (mThumbMargin * 2) * 1.0f) / 2;
        mProgressX0 = mSolidRectF.left + mThumbMargin;
        // Continuing the example with a width of 100: the solid track spans 5..95, so the thumb's
        // left edge runs from 8 to 95 - 26 - 3 = 66, a travel of 58 px.
        mProgressX1 = mSolidRectF.right - mRadius * 2 - mThumbMargin;
        mValidLength = mProgressX1 - mProgressX0;
    }

    @Override
    public void setChecked(boolean checked) {
        // Animates and fires the listener on every call, even when the value did not change.
        mChecked = checked;
        animateToStatus(mChecked);
        if (mOnCheckChangedListener != null && !onlyClick) {
            mOnCheckChangedListener.onCheckedChanged(this, mChecked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // A disabled switch returns false, so it does not consume the touch.
        if (!mEnabled) {
            return false;
        }

        // Only ACTION_UP goes to performClick. The thumb does not move here.
        if(onlyClick){
            if (event.getAction() == MotionEvent.ACTION_UP) {
                return performClick();
            }
            // Returns true for every other action so the view keeps receiving the gesture and gets
            // its ACTION_UP.
            return true;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                mLast = mStartX;
                break;

            case MotionEvent.ACTION_MOVE:
                float lastTemp = event.getX();
                float touchLeftDistance = lastTemp - mLast;
                // Dividing by the travel maps pixels to progress: with a 58 px travel, a 29 px
                // drag to the right adds 0.5, and setProgress then clamps the sum.
                setProgress(getProgress() + (touchLeftDistance * 1.0f) / mValidLength);
                mLast = lastTemp;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled the same as release, so an interrupted drag still snaps the
                // thumb to one end.
                playSoundEffect(SoundEffectConstants.CLICK);
                final float eventTime = event.getEventTime() - event.getDownTime();
                final float diffX = event.getX() - mStartX;
                final float diffY = event.getY() - mStartY;
                // A short touch that barely moved counts as a tap and flips the state wherever the
                // thumb is.
                if (Math.abs(diffX) < mTouchSlop && Math.abs(diffY) < mTouchSlop && eventTime < mClickTimeout) {
                    setChecked(!mChecked);
                } else {
                    boolean nextStatusValue = getNextStatus();
                    // Only a real change of state goes through setChecked and the listener; a drag
                    // that ends on the same side just animates the thumb back.
                    if (nextStatusValue != isChecked()) {
                        setChecked(nextStatusValue);
                    } else {
                        animateToStatus(nextStatusValue);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean getNextStatus() {
        // A progress of exactly 0.5 counts as unchecked.
        return mProgress > 0.5;
    }

    private void animateToStatus(boolean checked) {
        if (null == mProcessAnimator) {
            return;
        }
        // Cancelling first and then starting from the current mProgress lets a new animation take
        // over smoothly in the middle of a drag or another animation.
        if (mProcessAnimator.isRunning()) {
            mProcessAnimator.cancel();
        }
        mProcessAnimator.setDuration(DEFAULT_ANIMATION_DURATION);
        if (checked) {
            mProcessAnimator.setFloatValues(mProgress, 1);
        } else {
            mProcessAnimator.setFloatValues(mProgress, 0);
        }
        mProcessAnimator.start();
    }

    @SuppressWarnings("unused")
    private void setProgress(float progress) {
        // Clamping stops drag overshoot from pushing the thumb past either end of the track.
        if (progress >= 1) {
            progress = 1;
        } else if (progress <= 0) {
            progress = 0;
        }

        mProgress = progress;
        // Each change forces a redraw, which is how both dragging and animation become visible.
        invalidate();
    }

    @SuppressWarnings("unused")
    private float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw stroke
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.BLACK);
        canvas.drawRoundRect(mStrokeRectF, getMeasuredHeight() / 2, getMeasuredHeight() / 2, mPaint);

        // draw process
        int colorProcess = (Integer) new ArgbEvaluator().evaluate(mProgress, mUnCheckColor, mCheckColor);
        mPaint.setColor(colorProcess);
        canvas.drawRoundRect(mSolidRectF, getMeasuredHeight() / 2 - 4, getMeasuredHeight() / 2 - 4, mPaint);

        // draw bottom
        float thumbOffset = mProgressX0 + mProgress * mValidLength;
        // The circle centre: the thumb's left edge plus the radius.
        float thumbCenterX = thumbOffset + mRadius;

        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(2);
        // A black circle of full radius is drawn first, then the thumb color at radius minus 4 on
        // top, which leaves a 4 px dark ring around the thumb.
        canvas.drawCircle(thumbCenterX, getMeasuredHeight() * 1.0f / 2, mRadius,
                mPaint);

        mPaint.setColor(mThumbColor);
        canvas.drawCircle(thumbCenterX, getMeasuredHeight() * 1.0f / 2, mRadius - 4,
                mPaint);

    }

    public static final int DEFAULT_THUMB_MARGIN_DP = 1;
    /**
     * Length in milliseconds of the thumb's snap to an end.
     */
    public static final int DEFAULT_ANIMATION_DURATION = 250;

    public interface OnCheckChangedListener {
        void onCheckedChanged(APSwitchButton button, boolean isChecked);
    }
}
