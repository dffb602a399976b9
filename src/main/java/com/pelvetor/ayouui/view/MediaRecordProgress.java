/*
 * Draws a circular capture button made of a ring, a progress arc and a centre shape, and runs a
 * small state machine over photo, video and timer modes. A click dispatches on mCurState to a
 * private action, which changes the state and notifies the listener. The host then calls public
 * methods such as startRecord or startRecordTimer to run a linear ValueAnimator, whose updates set
 * mProgress and redraw. setMaxProgress must run before either start method, because it creates the
 * animator they start. When the animator ends without cancel(), recording stops and the listener
 * is told.
 */
package com.pelvetor.ayouui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelvetor.ayouui.R;

public class MediaRecordProgress extends View {

    private static final String TAG = "MediaRecordProgress";

    /**
     * Used directly as pixel defaults by getDimensionPixelSize, not as dp.
     */
    private static final int DEFAULT_BACKGROUND_RADIUS = 30;
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_EDGE_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_EDGE_WIDTH = 10;
    private static final int DEFAULT_BUTTON_COLOR = Color.parseColor("#EE4248");

    /**
     * In the two PREPARE states no click branch matches, so clicks do nothing until the host calls
     * the matching start method.
     */
    private static final int STATE_IDLE_PHOTO = 1;
    private static final int STATE_IDLE_RECORD = 2;
    private static final int STATE_IDLE_TIMER = 3;
    private static final int STATE_ING_PHOTO = 4;
    private static final int STATE_ING_RECORD = 5;
    private static final int STATE_ING_RECORD_TIMER = 6;
    private static final int STATE_WAITING_TIMER = 7;
    private static final int STATE_PREPARE_RECORD = 8;
    private static final int STATE_PREPARE_RECORD_TIMER = 9;

    private int mRadius;
    private Paint mBackgroundPaint;
    private Paint mEdgePaint;
    private Paint mButtonPaint;
    private Paint mTextPaint;
    private Path mStopPath;
    private RectF mStopRect;
    /**
     * The centre shape size: the radius minus twice the edge width, which is 30 - 20 = 10 with the
     * defaults.
     */
    private int mRadiusButton;
    private int edgeWith;
    private int mButtonColor;
    private int mBackgroundColor;

    private float mCenterX;
    private float mCenterY;

    /**
     * Measured in seconds, since the animator runs from 0 to this value over this many thousand
     * milliseconds.
     */
    private int mMaxProgress;
    /**
     * A click stops recording only once mProgress exceeds this many seconds.
     */
    private float mStopLimit;
    private float mProgress;
    private ValueAnimator mValueAnimator;
    private boolean mIsLimit = false;
    private int mCurState = STATE_IDLE_RECORD;

    private OnMediaRecordProgressListener mOnMediaRecordProgressListener;
    /**
     * Set by cancel() so the end callback, which also fires on a cancelled animation, skips the
     * automatic stop and the listener call.
     */
    private volatile boolean isCancel = false;

    public void setOnMediaRecordProgressListener(OnMediaRecordProgressListener onMediaRecordProgressListener) {
        mOnMediaRecordProgressListener = onMediaRecordProgressListener;
    }

    public interface OnMediaRecordProgressListener{
        /**
         * 采集照片
         */
        void onTakePicture();
        /**
         * 准备开始拍摄
         */
        void onPrepareRecord();
        /**
         * 停止录制
         */
        void onStopRecord();
        /**
         * 准备开始计时拍摄
         */
        void onPrepareRecordTimer();
        /**
         * 停止计时录制
         */
        void onStopRecordTimer();
        /**
         * 开始计时
         */
        void onStartTimer();
        /**
         * 取消计时
         */
        void onCancelTimer();
    }

    public MediaRecordProgress(Context context) {
        this(context,null);
    }

    public MediaRecordProgress(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MediaRecordProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MediaRecordProgress);
        int bgColor = DEFAULT_BACKGROUND_COLOR;
        int edgeColor = DEFAULT_EDGE_COLOR;
        bgColor = typedArray.getColor(R.styleable.MediaRecordProgress_ayou_mrp_backgroundColor,bgColor);
        edgeColor = typedArray.getColor(R.styleable.MediaRecordProgress_ayou_mrp_edgeColor,edgeColor);
        int buttonColor = typedArray.getColor(R.styleable.MediaRecordProgress_ayou_mrp_buttonColor,DEFAULT_BUTTON_COLOR);
        mButtonColor = buttonColor;
        mBackgroundColor = bgColor;
        mRadius = typedArray.getDimensionPixelSize(R.styleable.MediaRecordProgress_ayou_mrp_radius,DEFAULT_BACKGROUND_RADIUS);
        edgeWith = typedArray.getDimensionPixelSize(R.styleable.MediaRecordProgress_ayou_mrp_edgeWidth,DEFAULT_EDGE_WIDTH);

        typedArray.recycle();

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(bgColor);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackgroundPaint.setStrokeWidth(edgeWith);

        mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setColor(edgeColor);
        mEdgePaint.setStrokeCap(Paint.Cap.ROUND);
        mEdgePaint.setStrokeWidth(edgeWith);

        mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mButtonPaint.setStyle(Paint.Style.FILL);
        mButtonPaint.setColor(buttonColor);
        mButtonPaint.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextSize(100);
        mTextPaint.setTypeface(Typeface.DEFAULT);

        mStopPath = new Path();
        mStopRect = new RectF();

        // Computed once here, so later changes to the radius or edge width would not update it.
        mRadiusButton = mRadius - edgeWith*2;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while a photo is being taken is ignored; the state stays until the host
                // calls a setStateIdle method.
                if (mCurState == STATE_ING_PHOTO){

                }else if (mCurState == STATE_IDLE_PHOTO){
                    takePicture();
                }else if (mCurState == STATE_ING_RECORD){
                    // With a stop limit of 3 and progress at 2.5, the click returns and recording
                    // continues.
                    if (mProgress<=mStopLimit){
                        return;
                    }
                    stopRecord();
                }else if (mCurState == STATE_ING_RECORD_TIMER){
                    if (mProgress<=mStopLimit){
                        return;
                    }
                    stopRecordTimer();
                }else if (mCurState == STATE_IDLE_TIMER){
                    startTimer();
                }else if (mCurState == STATE_IDLE_RECORD){
                    prepareRecord();
                }else if (mCurState == STATE_WAITING_TIMER){
                    cancelTimer();
                }

            }
        });
    }


    public void setLimit(boolean limit) {
        mIsLimit = limit;
    }

    private void initValueAnimator() {

        // With a max of 15, the animation lasts 15000 ms, so mProgress reads as elapsed seconds.
        mValueAnimator = ValueAnimator.ofFloat(0,mMaxProgress);
        mValueAnimator.setDuration(mMaxProgress*1000);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after cancel(). The state check and isCancel keep the
                // stop methods, which cancel the animator themselves, from running again.
                if (mCurState == STATE_ING_RECORD && !isCancel){
                    stopRecord();
                }else if (mCurState == STATE_ING_RECORD_TIMER && !isCancel){
                    stopRecordTimer();
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division truncates, so a width of 61 gives a centre of 30.0.
        mCenterX = w/2;
        mCenterY = h/2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always reports a square of twice the radius.
        setMeasuredDimension(mRadius*2,mRadius*2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //圆环背景
        doDrawEdge(canvas);

    }

    private void doDrawEdge(Canvas canvas) {

        // Paints are recoloured on every draw from the current state. While recording, the ring
        // colour 0 is fully transparent, so only the progress arc shows.
        if (mCurState == STATE_IDLE_RECORD){
            mButtonPaint.setColor(mButtonColor);
            mBackgroundPaint.setColor(mBackgroundColor);
        }else if (mCurState == STATE_IDLE_PHOTO){
            mButtonPaint.setColor(0xFFFFFFFF);
            mBackgroundPaint.setColor(mBackgroundColor);
        }else if (mCurState == STATE_IDLE_TIMER){
            mButtonPaint.setColor(0xFFFFFFFF);
            mBackgroundPaint.setColor(mBackgroundColor);
        }else if (mCurState == STATE_WAITING_TIMER){
            mButtonPaint.setColor(0xFFFFFFFF);
            mBackgroundPaint.setColor(mBackgroundColor);
        }else if (mCurState == STATE_ING_RECORD_TIMER || mCurState == STATE_ING_RECORD){
            mButtonPaint.setColor(mButtonColor);
            mBackgroundPaint.setColor(0);
        }else if (mCurState == STATE_ING_PHOTO){
            mButtonPaint.setColor(0xFFFFFFFF);
            mBackgroundPaint.setColor(mBackgroundColor);
        }

        RectF rectF = new RectF();
        // Insetting by half the stroke width keeps the stroke inside the view. With radius 30 and
        // edge 10, the rect spans 5 to 55 from the left edge of a 60 px view.
        rectF.left = (mCenterX-mRadius+(edgeWith>>1));
        rectF.top = (mCenterY-mRadius+(edgeWith>>1));
        rectF.right=(mCenterX +mRadius-(edgeWith>>1));
        rectF.bottom=(mCenterY +mRadius-(edgeWith>>1));
        canvas.drawArc(rectF,0,360,false,mBackgroundPaint);

        if (mProgress>0){
            RectF rectSweep = new RectF();
            rectSweep.left = (mCenterX-mRadius+(edgeWith>>1));
            rectSweep.top = (mCenterY-mRadius+(edgeWith>>1));
            // This equals mCenterX + mRadius minus half the stroke, the same bounds as the ring.
            rectSweep.right=(mCenterX-mRadius) + mRadius*2-(edgeWith>>1);
            rectSweep.bottom=(mCenterY-mRadius) + mRadius*2-(edgeWith>>1);
            // The sweep starts at the top (-90 degrees) and runs clockwise; a progress of 7.5 out
            // of 15 draws 180 degrees.
            canvas.drawArc(rectSweep,-90,(mProgress/mMaxProgress)*360,false,mEdgePaint);
        }

        mStopPath.reset();
        // The stop states draw a rounded square of side mRadiusButton; the other states draw a
        // circle of radius mRadiusButton.
        if (mCurState == STATE_ING_RECORD || mCurState == STATE_ING_RECORD_TIMER || mCurState == STATE_WAITING_TIMER) {
            mStopRect.left = (mCenterX - (mRadiusButton >> 1));
            mStopRect.top = (mCenterY - (mRadiusButton >> 1));
            mStopRect.right = (mCenterX + (mRadiusButton >> 1));
            mStopRect.bottom = (mCenterY + (mRadiusButton >> 1));
            mStopPath.addRoundRect(mStopRect,15,15, Path.Direction.CW);
            canvas.drawPath(mStopPath,mButtonPaint);
        }else {
            canvas.drawCircle(mCenterX,mCenterY,mRadiusButton,mButtonPaint);
        }

        if (mCurState == STATE_IDLE_TIMER){
            // The baseline is placed half the text height below the centre, minus the descent, so
            // the glyph sits vertically centred.
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            canvas.drawText("3",mCenterX - (mTextPaint.measureText("3")/2),
                    mCenterY + (fontMetrics.bottom -fontMetrics.top)/2 - fontMetrics.bottom,mTextPaint);
        }
    }

    /**
     * Replaces the animator on each call, so call it before starting a recording, not during one.
     */
    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        initValueAnimator();
    }

    /**
     * The int is stored as float and compared against mProgress in seconds.
     */
    public void setStopLimit(int stopLimiter) {
        mStopLimit = stopLimiter;
    }

    private void takePicture() {
        mCurState = STATE_ING_PHOTO;
        if (mOnMediaRecordProgressListener !=null){
            mOnMediaRecordProgressListener.onTakePicture();
        }
    }

    private void cancelTimer() {
        setStateIdleTimer();
        if (mOnMediaRecordProgressListener !=null){
            mOnMediaRecordProgressListener.onCancelTimer();
        }
    }

    /**
     * Only moves to the prepare state and notifies the listener; the ring does not animate until
     * startRecord is called.
     */
    public void prepareRecord() {
        mCurState = STATE_PREPARE_RECORD;
        if (mOnMediaRecordProgressListener !=null){
            mOnMediaRecordProgressListener.onPrepareRecord();
        }
    }

    /**
     * isCancel is cleared so that a natural end of this run stops the recording automatically.
     */
    public void startRecord(){
        isCancel = false;
        mCurState = STATE_ING_RECORD;
        mValueAnimator.start();
    }

    private void stopRecord() {
        isCancel = false;
        // The state becomes idle before the animator is cancelled, so the end callback sees an
        // idle state and does not call stopRecord again.
        mCurState = STATE_IDLE_RECORD;
        mValueAnimator.cancel();
        mProgress = 0f;
        invalidate();
        if (mOnMediaRecordProgressListener != null){
            mOnMediaRecordProgressListener.onStopRecord();
        }
    }

    private void startTimer() {
        isCancel = false;
        // With the limit on, the state stays STATE_IDLE_TIMER, but the listener is still told the
        // timer started.
        if (!mIsLimit){
            mCurState = STATE_WAITING_TIMER;
            invalidate();
        }
        if (mOnMediaRecordProgressListener != null){
            mOnMediaRecordProgressListener.onStartTimer();
        }
    }

    public void prepareRecordTimer() {
        mCurState = STATE_PREPARE_RECORD_TIMER;
        if (mOnMediaRecordProgressListener != null){
            mOnMediaRecordProgressListener.onPrepareRecordTimer();
        }
    }

    public void startRecordTimer() {
        // Unlike startRecord, isCancel is left as it is, so the end callback's behaviour depends
        // on the last cancel() or startTimer call.
        mCurState = STATE_ING_RECORD_TIMER;
        mValueAnimator.start();
    }

    private void stopRecordTimer() {
        // The state changes before the cancel for the same reason as in stopRecord: the end
        // callback then matches no branch.
        mCurState = STATE_IDLE_TIMER;
        mValueAnimator.cancel();
        mProgress = 0f;
        invalidate();
        if (mOnMediaRecordProgressListener != null){
            mOnMediaRecordProgressListener.onStopRecordTimer();
        }
    }

    public void setStateIdlePhoto() {
        mCurState = STATE_IDLE_PHOTO;
        invalidate();
    }

    public void setStateIdleVideo() {
        mCurState = STATE_IDLE_RECORD;
        invalidate();
    }

    public void setStateIdleTimer() {
        mCurState = STATE_IDLE_TIMER;
        invalidate();
    }

    public void cancel() {
        // Set before cancelling, so the end callback skips the stop methods and no stop listener
        // call is made.
        isCancel = true;
        mProgress = 0f;
        if (mValueAnimator!=null){
            mValueAnimator.cancel();
        }
        // Only the two recording states fall back to idle; any other state is left unchanged.
        if (STATE_ING_RECORD == mCurState){
            mCurState = STATE_IDLE_RECORD;
        }else if (STATE_ING_RECORD_TIMER == mCurState){
            mCurState = STATE_IDLE_TIMER;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops updates from redrawing a detached view. The end callback still
        // runs, so an active recording not cancelled through cancel() goes through its stop method
        // and notifies the listener.
        if (mValueAnimator!=null){
            mValueAnimator.cancel();
        }
    }
}
