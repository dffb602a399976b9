/*
 * Draws a range selector over a video timeline: two bitmap thumbs mark the start and end of a
 * selected span. The area outside the thumbs is dimmed, thin white bars join them along the top
 * and bottom, and a narrow white bar marks the playback position. Touches go from onTouchEvent to
 * evalPressedThumb, which picks what was hit, and then to trackTouchEvent, which moves the three
 * rectangles, keeps them in order and reports pixel offsets through OnRangeSeekBarChangeListener.
 * Thumb bitmaps and width are built in onSizeChanged, which then calls reset, so positions depend
 * on layout having run. setProgress lets outside code move only the progress bar.
 */
package com.pelvetor.ayouvideo.widget.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.ImageUtils;
import com.pelvetor.ayouvideo.util.LogUtils;

public class VideoRangeSeekBar extends View {
    private static final String TAG = "VideoRangeSeekBar";
    private Paint mProgressPaint;
    private Paint mStrokePaint;
    private Paint mShadowPaint;
    /**
     * Thickness in pixels of the top and bottom bars between the thumbs, 2 dp.
     */
    private int mStrokeSize;
    private Bitmap mLeftThumb;
    /**
     * Right thumb image, scaled to the same width and height as mLeftThumb.
     */
    private Bitmap mRightBitmap;

    /**
     * Hit and draw areas: the left and right thumbs span the full height, and mProgressThumbRectF
     * is a bar of width mProgressThumbWidth whose center is the playback position.
     */
    private RectF mLeftThumbRectF;
    private RectF mRightThumbRectF;
    private RectF mProgressThumbRectF;
    private int mProgressThumbWidth;
    /**
     * Part being dragged, set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; null means
     * no drag is in progress.
     */
    private Thumb mPressedThumb;
    /**
     * Pixel width of both thumbs, zero until onSizeChanged runs.
     */
    private int mThumbWidth;
    private OnRangeSeekBarChangeListener mListener;
    /**
     * Durations set by setDurationRange; only their ratio is used, to turn the minimum into a
     * pixel gap.
     */
    private long mMinDuration;
    private long mMaxDuration;
    /**
     * Time in ms of the last move reported with the user flag set, used to throttle that flag.
     */
    private long mCurrentStamp = 0;

    public VideoRangeSeekBar(Context context) {
        this(context, null);
    }

    public VideoRangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets up only the paints and empty rectangles; the bitmaps and positions wait for
     * onSizeChanged because they depend on the view height.
     */
    private void init() {
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setColor(Color.WHITE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.FILL);
        mStrokePaint.setColor(Color.WHITE);

        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Half-transparent black dims the parts of the timeline outside the selection.
        mShadowPaint.setColor(Color.argb(128, 0, 0, 0));
        mStrokeSize = QMUIDisplayHelper.dpToPx(2);
        mLeftThumbRectF = new RectF();
        mRightThumbRectF = new RectF();
        mProgressThumbRectF = new RectF();
        mProgressThumbWidth = QMUIDisplayHelper.dpToPx(5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever the mode, so wrap_content takes all the space the parent
        // offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_thumb_left);
        Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.icon_thumb_right);
        // thumbs fill the view height, keeping the left icon's aspect ratio
        mThumbWidth = (int) (h * 1.0f * bitmap.getWidth() / bitmap.getHeight());
        mLeftThumb = ImageUtils.scale(bitmap, mThumbWidth, h);
        mRightBitmap = ImageUtils.scale(bit, mThumbWidth, h);
        // reset must come after mThumbWidth is set, since it places the thumbs using that width
        // and the new measured size.
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any exception, such as drawing before the bitmaps exist, is printed and the rest of the
        // frame is skipped.
        try {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            // Dims from the view's left edge to the left thumb, and from the right thumb to the
            // right edge.
            canvas.drawRect(0, 0, mLeftThumbRectF.left, h, mShadowPaint);
            canvas.drawRect(mRightThumbRectF.right, 0, w, h, mShadowPaint);
            // The top and bottom bars span only the gap between the inner edges of the thumbs.
            canvas.drawRect(mLeftThumbRectF.right, 0, mRightThumbRectF.left, mStrokeSize, mStrokePaint);
            canvas.drawRect(mLeftThumbRectF.right, h - mStrokeSize, mRightThumbRectF.left, h, mStrokePaint);
            canvas.drawBitmap(mLeftThumb, mLeftThumbRectF.left, 0, null);
            canvas.drawBitmap(mRightBitmap, mRightThumbRectF.left, 0, null);
            // The progress bar is drawn last so it stays on top of the thumbs when it sits on
            // their inner edges.
            canvas.drawRect(mProgressThumbRectF, mProgressPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch goes to the default handling and leaves the current drag state as it is.
        if (event.getPointerCount() > 1) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        LogUtils.i("Raw_X", x + "");
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb != null) {
                    // flag the move as a full update at most every 300 ms
                    long millis = System.currentTimeMillis();
                    // After a report at time t, moves at t+100 and t+350 ms pass false and true;
                    // since mCurrentStamp starts at 0, the very first move passes true.
                    if(millis - mCurrentStamp >= 300){
                        trackTouchEvent(x,true);
                        mCurrentStamp = millis;
                    }else{
                        trackTouchEvent(x,false);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPressedThumb = null;
                break;
            case MotionEvent.ACTION_UP:
                if (mPressedThumb != null) {
                    // Final report on release with fromUser true. Dragging the right thumb is
                    // flagged as the left thumb when that thumb had not reached the progress bar.
                    if (Thumb.LEFT.equals(mPressedThumb) || Thumb.LEFT_PROGRESS.equals(mPressedThumb)) {
                        if (mListener != null)
                            mListener.onRangeChanged(mLeftThumbRectF.right, mRightThumbRectF.left, true, true);
                    } else if (Thumb.RIGHT.equals(mPressedThumb)) {
                        if (intervalRightProgress(mRightThumbRectF, mProgressThumbRectF)) {
                            if (mListener != null)
                                mListener.onRangeChanged(mLeftThumbRectF.right, mRightThumbRectF.left, false, true);
                        } else {
                            if (mListener != null)
                                mListener.onRangeChanged(mLeftThumbRectF.right, mRightThumbRectF.left, true, true);
                        }
                    } else if (Thumb.RIGHT_PROGRESS.equals(mPressedThumb)) {
                        if (mListener != null)
                            mListener.onRangeChanged(mLeftThumbRectF.right, mRightThumbRectF.left, false, true);
                    } else if (Thumb.PROGRESS.equals(mPressedThumb)) {
                        // Progress is reported as the bar's center, together with the left thumb's
                        // outer edge and the right thumb's inner edge.
                        if (mListener != null)
                            mListener.onProgressChanged(mLeftThumbRectF.left, mProgressThumbRectF.right - (mProgressThumbWidth * 1f / 2), mRightThumbRectF.left, true);
                    }
                }
                mPressedThumb = null;
                break;
            case MotionEvent.ACTION_DOWN:
                // A touch that hits nothing is left to the default handling, so no drag starts.
                mPressedThumb = evalPressedThumb(x, y);
                if (mPressedThumb == null)
                    return super.onTouchEvent(event);
                // Stops parents such as scroll containers from taking over the gesture while a
                // part is dragged.
                attemptClaimDrag();
                if (mListener != null)
                    mListener.onStartTrackingTouch();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the pressed part to touch x, clamps it, notifies the listener and then redraws; isUser
     * is passed on as the listener's user flag.
     */
    private void trackTouchEvent(float x, boolean isUser) {
        // minimum gap between the thumbs, from the minimum duration
        float acceptDistance = getAcceptDistance();
        if (Thumb.LEFT_PROGRESS.equals(mPressedThumb)) {
            // The left thumb's outer edge follows the finger and is not allowed below 0. With
            // thumb 40, gap 100 and the right thumb's left edge at 800, x=700 gives end 740; since
            // 740+100 >= 800, end becomes 700 and start 660.
            float startThumb = Math.max(0, x);
            float endThumb = startThumb + mThumbWidth;
            if (endThumb + acceptDistance >= mRightThumbRectF.left) {
                endThumb = mRightThumbRectF.left - acceptDistance;
                startThumb = endThumb - mThumbWidth;
            }
            mLeftThumbRectF.left = startThumb;
            mLeftThumbRectF.right = endThumb;
            if (mListener != null)
                mListener.onRangeChanged(mLeftThumbRectF.right, mRightThumbRectF.left, true, isUser);
            // In the combined drag, the progress bar is centered on the left thumb's inner edge
            // after every move.
            mProgressThumbRectF.left = endThumb - (mProgressThumbWidth * 1f / 2);
            mProgressThumbRectF.right = endThumb + (mProgressThumbWidth * 1f / 2);
        } else if (Thumb.LEFT.equals(mPressedThumb)) {
            float startThumb = Math.max(0, x);
            float endThumb = startThumb + mThumbWidth;
            if (endThumb + acceptDistance >= mRightThumbRectF.left) {
                endThumb = mRightThumbRectF.left - acceptDistance;
                startThumb = endThumb - mThumbWidth;
            }
            mLeftThumbRectF.left = startThumb;
            mLeftThumbRectF.right = endThumb;
            if (mListener != null)
                mListener.onRangeChanged(mLeftThumbRectF.right, mRightThumbRectF.left, true, isUser);
            // The bar follows only once the thumb's inner edge has passed the bar's center;
            // otherwise it stays where it was.
            if (intervalLeftProgress(mLeftThumbRectF, mProgressThumbRectF)) {
                mProgressThumbRectF.left = endThumb - (mProgressThumbWidth * 1f / 2);
                mProgressThumbRectF.right = endThumb + (mProgressThumbWidth * 1f / 2);
            }
        } else if (Thumb.RIGHT_PROGRESS.equals(mPressedThumb)) {
            // The right thumb's left edge follows x, capped at the view width minus the thumb
            // width; here endThumb is the left edge and startThumb the right edge.
            float endThumb = Math.min(x, getMeasuredWidth() - mThumbWidth);
            float startThumb = endThumb + mThumbWidth;
            // Keeps at least acceptDistance between the thumbs' inner edges, pushing the right
            // thumb rightward if needed.
            if (endThumb - acceptDistance <= mLeftThumbRectF.right) {
                endThumb = mLeftThumbRectF.right + acceptDistance;
                startThumb = endThumb + mThumbWidth;
            }
            mRightThumbRectF.left = endThumb;
            mRightThumbRectF.right = startThumb;
            if (mListener != null)
                mListener.onRangeChanged(mLeftThumbRectF.right, mRightThumbRectF.left, false, isUser);
            mProgressThumbRectF.right = endThumb + (mProgressThumbWidth * 1f / 2);
            mProgressThumbRectF.left = endThumb - (mProgressThumbWidth * 1f / 2);
        } else if (Thumb.RIGHT.equals(mPressedThumb)) {
            float endThumb = Math.min(x, getMeasuredWidth() - mThumbWidth);
            float startThumb = endThumb + mThumbWidth;
            if (endThumb - acceptDistance <= mLeftThumbRectF.right) {
                endThumb = mLeftThumbRectF.right + acceptDistance;
                startThumb = endThumb + mThumbWidth;
            }
            mRightThumbRectF.left = endThumb;
            mRightThumbRectF.right = startThumb;
            // When the right thumb reaches the bar, the bar is carried along at the thumb's inner
            // edge and the report flags the right thumb. Otherwise the report flags the left thumb
            // and the bar stays put.
            if (intervalRightProgress(mRightThumbRectF, mProgressThumbRectF)) {
                if (mListener != null)
                    mListener.onRangeChanged(mLeftThumbRectF.right, mRightThumbRectF.left, false, isUser);
                mProgressThumbRectF.right = endThumb + (mProgressThumbWidth * 1f / 2);
                mProgressThumbRectF.left = endThumb - (mProgressThumbWidth * 1f / 2);
            } else {
                if (mListener != null)
                    mListener.onRangeChanged(mLeftThumbRectF.right, mRightThumbRectF.left, true, isUser);
            }
        } else if (Thumb.PROGRESS.equals(mPressedThumb)) {
            // The bar's left edge follows x, then its center is clamped between the thumbs' inner
            // edges. The right limit is tested first and the left limit second, so the left limit
            // wins if the two conflict.
            float startThumb = Math.max(0, x);
            float endThumb = startThumb + mProgressThumbWidth;
            mProgressThumbRectF.left = startThumb;
            mProgressThumbRectF.right = endThumb;
            if (mProgressThumbRectF.right >= mRightThumbRectF.left + (mProgressThumbWidth * 1f / 2)) {
                mProgressThumbRectF.right = mRightThumbRectF.left + (mProgressThumbWidth * 1f / 2);
                mProgressThumbRectF.left = mRightThumbRectF.left - (mProgressThumbWidth * 1f / 2);
            }
            if (mProgressThumbRectF.left < mLeftThumbRectF.right - (mProgressThumbWidth * 1f / 2)) {
                mProgressThumbRectF.left = mLeftThumbRectF.right - (mProgressThumbWidth * 1f / 2);
                mProgressThumbRectF.right = mLeftThumbRectF.right + ((mProgressThumbWidth * 1f) / 2);
            }
            if (mListener != null)
                mListener.onProgressChanged(mLeftThumbRectF.left, mProgressThumbRectF.right - (mProgressThumbWidth * 1f / 2), mRightThumbRectF.left, isUser);
        }
        invalidate();
    }

    /**
     * Overlaps are checked first, so a touch where the bar lies over a thumb drags both; otherwise
     * the order is left thumb, right thumb, then the bar alone.
     */
    private Thumb evalPressedThumb(float x, float y) {
        if (mLeftThumbRectF.contains(x, y) && mProgressThumbRectF.contains(x, y)) {
            return Thumb.LEFT_PROGRESS;
        } else if (mRightThumbRectF.contains(x, y) && mProgressThumbRectF.contains(x, y)) {
            return Thumb.RIGHT_PROGRESS;
        } else if (mLeftThumbRectF.contains(x, y)) {
            return Thumb.LEFT;
        } else if (mRightThumbRectF.contains(x, y)) {
            return Thumb.RIGHT;
        } else if (mProgressThumbRectF.contains(x, y)) {
            return Thumb.PROGRESS;
        }
        return null;
    }

    /**
     * True when the bar's center lies left of the left thumb's inner edge; the parameters shadow
     * the fields of the same names.
     */
    private boolean intervalLeftProgress(RectF mLeftThumbRectF, RectF mProgressThumbRectF) {
        return mProgressThumbRectF.left < mLeftThumbRectF.right - (mProgressThumbWidth * 1f / 2);
    }

    /**
     * True when the right thumb's inner edge is less than one bar width right of the bar's center,
     * or left of it. For example, with bar width 10 and center 500, a right edge at 509 counts and
     * 510 does not.
     */
    private boolean intervalRightProgress(RectF mRightThumbRectF, RectF mProgressThumbRectF) {
        return mRightThumbRectF.left < mProgressThumbRectF.right + (mProgressThumbWidth * 1f / 2);
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Maps a percentage onto the width with 15 dp kept at each end: with width 1000, 15 dp as 45
     * px and progress 50, the center is 0.5 * 910 + 45 = 500. A center more than half a bar left
     * of the left thumb's inner edge snaps to that edge.
     */
    public void setProgress(float progress) {
        float moveRate = progress * 1.0f / 100;
        float parentViewWidth = moveRate * (getMeasuredWidth() - (AppUtils.dp2px(getContext(), 15) * 2));
        float endThumb = parentViewWidth + AppUtils.dp2px(getContext(), 15);
        if (endThumb < mLeftThumbRectF.right - (mProgressThumbWidth * 1f / 2)) {
            mProgressThumbRectF.left = mLeftThumbRectF.right - (mProgressThumbWidth * 1f / 2);
            mProgressThumbRectF.right = mLeftThumbRectF.right + (mProgressThumbWidth * 1f / 2);
        } else if (endThumb >= mRightThumbRectF.left) {
            // reached the end of the range: notify and jump back to the start
            if (null != mListener)
                mListener.onFinishPreView();
            mProgressThumbRectF.left = mLeftThumbRectF.right - (mProgressThumbWidth * 1f / 2);
            mProgressThumbRectF.right = mLeftThumbRectF.right + (mProgressThumbWidth * 1f / 2);
        } else {
            mProgressThumbRectF.left = endThumb - (mProgressThumbWidth * 1f / 2);
            mProgressThumbRectF.right = endThumb + (mProgressThumbWidth * 1f / 2);
        }
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        mListener = listener;
    }

    /**
     * Pixel gap kept between the thumbs: view width times min over max in long arithmetic, so
     * fractions are dropped. Width 1000, min 3000 and max 30000 give 100; zero for either duration
     * means no gap.
     */
    private long getAcceptDistance() {
        if (mMaxDuration == 0 || mMinDuration == 0) {
            return 0;
        }
        return (getMeasuredWidth() * mMinDuration) / mMaxDuration;
    }

    /**
     * reset runs at once with the current measured width, which is 0 before layout; onSizeChanged
     * later resets again.
     */
    public void setDurationRange(long minDuration, long maxDuration) {
        mMinDuration = minDuration;
        mMaxDuration = maxDuration;
        reset();
    }

    /**
     * Outer edges, unlike the inner edges sent to onRangeChanged.
     */
    public float getStartOffset() {
        return mLeftThumbRectF.left;
    }

    public float getEndOffset() {
        return mRightThumbRectF.right;
    }

    /**
     * Puts the left thumb at x=0 and the right thumb flush with the right edge, with the bar
     * centered on the left thumb's inner edge.
     */
    public void reset() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mLeftThumbRectF.set(0, 0, mThumbWidth, height);
        mRightThumbRectF.set(width - mThumbWidth, 0, width, height);
        mProgressThumbRectF.set(mLeftThumbRectF.right - 0.5f * mProgressThumbWidth, 0,
                mLeftThumbRectF.right + 0.5f * mProgressThumbWidth, height);
        invalidate();
    }

    /**
     * Offsets are pixels in view coordinates; onRangeChanged receives the thumbs' inner edges.
     */
    public interface OnRangeSeekBarChangeListener {
        void onRangeChanged(float leftOffset, float rightOffset, boolean isLeftThumb, boolean fromUser);

        void onStartTrackingTouch();

        void onProgressChanged(float start, float progress, float end, boolean isUser);

        void onFinishPreView();
    }

    /**
     * LEFT_PROGRESS and RIGHT_PROGRESS mean the touch hit a thumb and the bar at once, so both
     * move together.
     */
    public enum Thumb {
        LEFT, RIGHT, PROGRESS, LEFT_PROGRESS, RIGHT_PROGRESS
    }

}
