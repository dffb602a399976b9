/*
 * A horizontal speed slider view: a rounded white bar with slow and fast icons at its ends, and a
 * round knob that shows the current speed as text such as "1.5x". Touch events set the knob's x,
 * onDraw clamps that x and derives mCurSpeed from it through calcSpeed, and lifting the finger
 * passes that speed to the listener. At rest the knob sits centered on the bar. Through a shared
 * ValueAnimator it rises into the empty top half while pressed and drops back on release. The
 * geometry fields are filled in onSizeChanged, so speed and drawing depend on the view having been
 * laid out.
 */
package com.pelvetor.ayouvideo.widget.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.util.LogUtils;

import java.math.BigDecimal;

/**
 * 视频编辑速度进度条
 */

public class VideoSpeedProgressBar extends View {
    private static final String TAG = "VideoEditProgress";
    private static final int OFFSET_Y = 5;  // 略微偏移

    private int mBackgroundHeight;          // 背景高度
    private int mStrokeWidth;               // 黑色滑块的描边宽度
    private int mWhiteBallRadius;           // 白色滑块的半径
    private int mBlackBallRadius;           // 黑色滑块的半径
    private float mMaxSpeed;                // 右侧最大速度
    private float mMinSpeed;                // 左侧最小速度

    private float mCurSpeed = 1.0f;         // 当前速度
    private int mStartX;                    // 滑块起点x坐标（相对于自身的坐标，原点为左上角）
    private int mEndX;                      // 滑块终点x坐标（相对于自身的坐标，原点为左上角）
    private int mCurX;                      // 滑块中心点当前x坐标（相对于自身的坐标，原点为左上角）
    private int mBallY;                     // 滑块中心点y坐标（相对于自身的坐标，原点为左上角）
    private int mRadiusTopY;                // 滑块上球 - 按下时后 - y坐标
    private int mRadiusBottomY;             // 滑块下球 - 弹起时 - y坐标

    private Paint mBgPaint;                 // 背景画笔
    private Paint mWhiteBallPaint;          // 白色滑块画笔
    private Paint mBlackBallPaint;          // 黑色滑块画笔
    private Paint mTextPaint;               // 滑块上文字画笔
    private RectF mBackgroundRectF;         // 背景Rect
    private Bitmap mSlowBitmap;             // 左侧慢bitmap
    private Bitmap mFastBitmap;             // 右侧快bitmap

    private ValueAnimator mValueAnimator;   // 弹簧动画

    private OnSpeedChangeListener mOnSpeedChangeListener;   // 滑块松开后的速度改变回调


    public VideoSpeedProgressBar(Context context) {
        this(context, null);
    }

    public VideoSpeedProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the size and speed-range attributes. The defaults are a 150px bar, a 10px ring, 40px
     * text and speeds from 0.1 to 2.0. It then builds the paints and pre-scales both icons.
     */
    public VideoSpeedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoSpeedProgressBar);
        mBackgroundHeight = typedArray.getDimensionPixelSize(R.styleable.VideoSpeedProgressBar_speed_barHeight, 150);
        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.VideoSpeedProgressBar_speed_strokeWidth, 10);
        int textSize = typedArray.getDimensionPixelSize(R.styleable.VideoSpeedProgressBar_speed_textSize, 40);
        mMaxSpeed = typedArray.getFloat(R.styleable.VideoSpeedProgressBar_speed_max, 2.0f);
        mMinSpeed = typedArray.getFloat(R.styleable.VideoSpeedProgressBar_speed_min, 0.1f);
        typedArray.recycle();

        mBackgroundRectF = new RectF();
        mBgPaint = new Paint();
        mBlackBallPaint = new Paint();
        mWhiteBallPaint = new Paint();
        mTextPaint = new Paint();

        // 画背景
        mBgPaint.setColor(Color.WHITE);
        mBgPaint.setAntiAlias(true);

        // 画 白色外圈
        mWhiteBallPaint.setColor(Color.WHITE);
        mWhiteBallPaint.setAntiAlias(true);

        // 画 黑色内圈
        mBlackBallPaint.setColor(Color.BLACK);
        mBlackBallPaint.setAntiAlias(true);
        mBlackBallPaint.setStyle(Paint.Style.FILL);

        // 画白色文字
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(textSize);

        // 预加载初始的慢 和 快 图标
        Bitmap bmSlow = BitmapFactory.decodeResource(getResources(), R.drawable.icon_video_speed_slow);
        mSlowBitmap = scaleBitmap(bmSlow, mBackgroundHeight * 1.0f / 2 / bmSlow.getHeight());

        Bitmap bmFast = BitmapFactory.decodeResource(getResources(), R.drawable.icon_video_speed_fast);
        mFastBitmap = scaleBitmap(bmFast, mBackgroundHeight * 1.0f / 2 / bmFast.getHeight());
    }

    /**
     * Width is taken from the spec as given. Height is two bar heights plus OFFSET_Y, and the top
     * half is left free for the raised knob, so a 150px bar gives 150 * 2 + 5 = 305.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = mBackgroundHeight * 2 + OFFSET_Y;
        setMeasuredDimension(width,height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWhiteBallRadius = mBackgroundHeight / 2;
        mBlackBallRadius = mBackgroundHeight / 2 - mStrokeWidth;
        mStartX = mWhiteBallRadius;
        mEndX = w - mWhiteBallRadius;

        // 计算绘制背景图的rect区域
        mBackgroundRectF.left = 0;
        mBackgroundRectF.top = mBackgroundHeight + OFFSET_Y;
        mBackgroundRectF.right = w;
        mBackgroundRectF.bottom = h;

        mRadiusTopY = mBackgroundHeight / 2;
        mRadiusBottomY = mBackgroundHeight / 2 * 3 + OFFSET_Y;

        mCurX = w / 2;
        mBallY = mRadiusBottomY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchX = (int)event.getX();
        mCurX = touchX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //手指按下
                mCurX = touchX;
                onDrawActionDown();
                break;
            case MotionEvent.ACTION_MOVE: //手指移动
                onMove();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: //手指抬起
                onDrawActionUp();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画背景
        canvas.drawRoundRect(mBackgroundRectF, 20, 20, mBgPaint);

        // 画左侧慢 圆圈和居中的 slow路线图
        if (mSlowBitmap != null) {
            canvas.drawBitmap(mSlowBitmap, 20,
                    mBackgroundHeight + OFFSET_Y + (mBackgroundHeight - mSlowBitmap.getHeight()) / 2, null);
        }

        // 画右侧快 圆圈和居中的 fast路线图
        if (mFastBitmap != null) {
            canvas.drawBitmap(mFastBitmap, getMeasuredWidth() - 20 - mFastBitmap.getWidth(),
                    mBackgroundHeight + OFFSET_Y + (mBackgroundHeight - mFastBitmap.getHeight()) / 2, null);
        }

        // 在整个区间内移动起来
        if (mCurX > getMeasuredWidth() - mWhiteBallRadius) {
            mCurX = getMeasuredWidth() - mWhiteBallRadius;
        } else if (mCurX < mWhiteBallRadius) {
            mCurX = mWhiteBallRadius;
        }

        // 画白色外圈
        canvas.drawCircle(mCurX, mBallY, mWhiteBallRadius, mWhiteBallPaint);

        // 画黑色内圈
        canvas.drawCircle(mCurX, mBallY, mBlackBallRadius, mBlackBallPaint);

        // 画速度文字
        calcSpeed();
        String paintText = mCurSpeed + "x";
        float textWidth = mTextPaint.measureText(paintText);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Half of |bottom + top| from the font metrics is used as a baseline offset below the knob
        // center, so the label sits roughly centered on the knob.
        float textHeight = Math.abs(fm.bottom + fm.top);
        canvas.drawText(paintText, mCurX - textWidth / 2, mBallY + textHeight / 2, mTextPaint);
    }

    /**
     * 按下时向上弹起
     */
    private void onDrawActionDown() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofInt(mRadiusBottomY, mRadiusTopY);
        mValueAnimator.setDuration(200);
        mValueAnimator.addUpdateListener(mAnimatorUpdateListener);
        mValueAnimator.start();
    }

    /**
     * 滑动时
     */
    private void onMove() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mBallY = mRadiusTopY;
        invalidate();
    }

    /**
     * 抬起时向下滑下
     */
    private void onDrawActionUp() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofInt(mRadiusTopY, mRadiusBottomY);
        mValueAnimator.setDuration(200);
        mValueAnimator.addUpdateListener(mAnimatorUpdateListener);
        mValueAnimator.start();

        if (mOnSpeedChangeListener != null) {
            mOnSpeedChangeListener.onSpeedChange(mCurSpeed);
        }
    }

    /**
     * 弹簧动画 - 时时刷新回调
     */
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mBallY = (Integer) animation.getAnimatedValue();
            invalidate();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    /**
     * 根据圆圈当前所在的x坐标计算速度
     */
    private void calcSpeed() {
        int centerX = (mStartX + mEndX) / 2;    // 1x所在的中点

        if (mCurX == centerX) {
            mCurSpeed = 1.0f;
        } else if (mCurX < centerX) {  // 慢 [mMinSpeed - 1]
            mCurSpeed = (mCurX - mStartX) * 1.0f / (centerX - mStartX) * (1.0f - mMinSpeed) + mMinSpeed;
        } else {                // 快 [1, mMaxSpeed]
            mCurSpeed = (mCurX - centerX) * 1.0f / (mEndX - centerX) * (mMaxSpeed - 1.0f) + 1.0f;
        }

        // 保留小数点后一位小数（四舍五入）
        BigDecimal big = new BigDecimal(mCurSpeed);
        mCurSpeed = big.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 外部设置最大速度
     */
    public void setMaxSpeed(float maxSpeed) {
        mMaxSpeed = maxSpeed;
        reset();
    }

    /**
     * 外部设置最小速度
     */
    public void setMinSpeed(float minSpeed) {
        mMinSpeed = minSpeed;
        reset();
    }

    /**
     * Puts the knob at half the measured width, which is the same point calcSpeed uses as its
     * center. For w = 1000 both are 500, so the next draw yields exactly 1.0.
     */
    public void reset() {
        mCurX = getMeasuredWidth() / 2;
        invalidate();
    }

    /**
     * 获取当前速度
     */
    public float getCurSpeed() {
        return mCurSpeed;
    }

    /**
     * 缩放图片大小
     */
    private Bitmap scaleBitmap(Bitmap bm, float ratio) {
        if (bm == null) {
            return null;
        }
        LogUtils.i(TAG, "scaleBitmap ratio=" + ratio);
        int w = bm.getWidth();
        int h = bm.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, false);
        if (newbm.equals(bm)) {
            return newbm;
        }
        bm.recycle();
        return newbm;
    }

    /*
        滑块移动停止后，更新速度的回调
    */
    public interface OnSpeedChangeListener {
        void onSpeedChange(float speed);
    }

    /**
     * Holds a single listener: a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setOnSpeedChangeListener(OnSpeedChangeListener onSpeedChangeListener) {
        mOnSpeedChangeListener = onSpeedChangeListener;
    }

}
