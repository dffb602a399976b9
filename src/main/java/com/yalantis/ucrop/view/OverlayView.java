/*
 * Draws the crop rectangle over the image: it dims everything outside, strokes the border and a
 * rule-of-thirds grid, and in freestyle mode adds corner handles that can be dragged. The
 * rectangle is recomputed from the target aspect ratio when the ratio or layout changes, centered
 * in the padded area, and handed to the listener. During a corner drag it changes only locally and
 * is sent once, when the finger lifts or the gesture is cancelled.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 类的描述：裁剪框。框外变暗，画边框与三等分网格（视频模式不画网格）；
 * 自由裁剪模式下可拖动四个角改变框的大小
 */
public class OverlayView extends View {

    public static final int FREESTYLE_CROP_MODE_DISABLE = 0;

    private final RectF mCropViewRect = new RectF();
    private final Paint mDimmedPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half-width in pixels of the square around each corner that starts a drag: 30dp, so 60 pixels
     * at density 2.
     */
    private final float mTouchThreshold;
    /**
     * Smallest width and height a corner drag may leave, 60dp in pixels.
     */
    private final float mMinCropSize;
    private float mTargetAspectRatio;
    private int mFreestyleCropMode = FREESTYLE_CROP_MODE_DISABLE;
    private boolean mVideoMode;
    /** 正在拖动的角：0 左上，1 右上，2 右下，3 左下，-1 无 */
    private int mCurrentCorner = -1;
    private OverlayViewChangeListener mCallback;

    public interface OverlayViewChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mTouchThreshold = 30 * density;
        mMinCropSize = 60 * density;
        mDimmedPaint.setColor(0x8C000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(density);
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener callback) {
        mCallback = callback;
    }

    public void setVideoMode(boolean videoMode) {
        mVideoMode = videoMode;
        invalidate();
    }

    /**
     * 0 关闭；其他值开启，拖动角以外的触摸交给下面的图片
     */
    public void setFreestyleCropMode(int mode) {
        mFreestyleCropMode = mode;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (getWidth() > 0) {
            setupCropBounds();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without a ratio above 0 the rectangle stays empty, and onDraw and onTouchEvent then do
        // nothing.
        if (changed && mTargetAspectRatio > 0) {
            setupCropBounds();
        }
    }

    /**
     * 在去掉 padding 的区域里居中放一个目标比例的最大框
     */
    private void setupCropBounds() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Tries full width first, then full height. In a 320x480 padded area, ratio 2 gives
        // 320x160 centered vertically. Ratio 0.5 would need 640 high, so it becomes 240x480
        // centered horizontally.
        float cropWidth = width, cropHeight = width / mTargetAspectRatio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * mTargetAspectRatio;
        }
        float left = getPaddingLeft() + (width - cropWidth) / 2;
        float top = getPaddingTop() + (height - cropHeight) / 2;
        mCropViewRect.set(left, top, left + cropWidth, top + cropHeight);
        // The listener gets this view's own RectF, so a receiver that keeps it must copy it, as
        // GestureCropImageView.setCropRect does.
        notifyCropRect();
        invalidate();
    }

    private void notifyCropRect() {
        if (mCallback != null) {
            mCallback.onCropRectUpdated(mCropViewRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropViewRect.isEmpty()) {
            return;
        }
        RectF r = mCropViewRect;
        // Full-width bands above and below, and side bands only between top and bottom, so no area
        // is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), r.top, mDimmedPaint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), mDimmedPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, mDimmedPaint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, mDimmedPaint);
        canvas.drawRect(r, mFramePaint);
        if (!mVideoMode) {
            // Lines at one and two thirds of the width and height split the frame into nine cells.
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3;
                float y = r.top + r.height() * i / 3;
                canvas.drawLine(x, r.top, x, r.bottom, mFramePaint);
                canvas.drawLine(r.left, y, r.right, y, mFramePaint);
            }
        }
        if (mFreestyleCropMode != FREESTYLE_CROP_MODE_DISABLE) {
            // Handles are squares of half the touch threshold, starting 2 pixels outside each
            // corner and extending inward.
            float s = mTouchThreshold / 2;
            canvas.drawRect(r.left - 2, r.top - 2, r.left + s, r.top + s, mFramePaint);
            canvas.drawRect(r.right - s, r.top - 2, r.right + 2, r.top + s, mFramePaint);
            canvas.drawRect(r.right - s, r.bottom - s, r.right + 2, r.bottom + 2, mFramePaint);
            canvas.drawRect(r.left - 2, r.bottom - s, r.left + s, r.bottom + 2, mFramePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the image view beneath, which UCropView adds first, receive the
        // gesture.
        if (mFreestyleCropMode == FREESTYLE_CROP_MODE_DISABLE || mCropViewRect.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentCorner = findCorner(x, y);
                // Only a press on a corner claims the gesture; a view that returns false on down
                // gets no further events of it, so the image handles all other touches.
                return mCurrentCorner != -1;
            case MotionEvent.ACTION_MOVE:
                // A second finger stops resizing, and the move is then left unconsumed.
                if (mCurrentCorner != -1 && event.getPointerCount() == 1) {
                    moveCorner(x, y);
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentCorner != -1) {
                    mCurrentCorner = -1;
                    // The image hears about the new rectangle only here, once per drag, not on
                    // every move.
                    notifyCropRect();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private int findCorner(float x, float y) {
        // Corners are tested in index order, so when two lie within the threshold the lower index
        // wins.
        float[] cx = {mCropViewRect.left, mCropViewRect.right, mCropViewRect.right, mCropViewRect.left};
        float[] cy = {mCropViewRect.top, mCropViewRect.top, mCropViewRect.bottom, mCropViewRect.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - cx[i]) <= mTouchThreshold && Math.abs(y - cy[i]) <= mTouchThreshold) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 拖动的角限制在视图内，框不小于最小尺寸
     */
    private void moveCorner(float x, float y) {
        RectF r = mCropViewRect;
        // The finger is clamped to the padded area, then the moved edge stops mMinCropSize from
        // the opposite one. For example, with right at 300 and a minimum of 120, the left edge
        // cannot pass 180.
        x = Math.max(getPaddingLeft(), Math.min(getWidth() - getPaddingRight(), x));
        y = Math.max(getPaddingTop(), Math.min(getHeight() - getPaddingBottom(), y));
        // Corners 0 and 3 move the left edge and 1 and 2 the right; 0 and 1 move the top and 2 and
        // 3 the bottom. The aspect ratio is not kept while dragging.
        if (mCurrentCorner == 0 || mCurrentCorner == 3) {
            r.left = Math.min(x, r.right - mMinCropSize);
        } else {
            r.right = Math.max(x, r.left + mMinCropSize);
        }
        if (mCurrentCorner == 0 || mCurrentCorner == 1) {
            r.top = Math.min(y, r.bottom - mMinCropSize);
        } else {
            r.bottom = Math.max(y, r.top + mMinCropSize);
        }
    }
}
