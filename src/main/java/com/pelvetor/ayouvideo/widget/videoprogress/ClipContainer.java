/*
 * ClipContainer shows a horizontal strip of video thumbnails with two draggable frame bars that
 * mark a time range, and a play-progress bar kept between them. Touch listeners move each bar by
 * translationX and update leftFrameLeft or rightFrameLeft, then call onFrameMoved. onFrameMoved
 * turns those pixel positions into start and end milliseconds, adds the RecyclerView scroll offset
 * when the video is longer than Config.maxSelection, and reports the result through
 * CallBack.onSelectionChange. Dragging the progress bar goes through onPreviewChange to
 * CallBack.onPreviewChange. dispatchDraw paints shadows and edge lines from the shared position
 * fields. updateInfo reads getWidth() and the bar widths, so it must run after layout.
 */
package com.pelvetor.ayouvideo.widget.videoprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

/**
 * 视频剪辑
 */
public class ClipContainer extends FrameLayout implements View.OnClickListener {

    /**
     * Horizontal thumbnail list; for long videos its scroll offset is added to the selection
     * times.
     */
    private RecyclerView mListView;
    private View leftFrameBar;
    private View rightFrameBar;
    private View playProgressBar;
    private View leftFrameBarIv;
    private View rightFrameBarIv;

    /**
     * Pixel span between the two bars; millSecInFrame is mapped onto it, and updateInfo and
     * initUiValues set it to getWidth() minus both bar widths.
     */
    private int frameWidth = 900;

    /**
     * Width of the play-progress bar; adjustProgressBar keeps its right edge at or before
     * getCutRightX().
     */
    private int realProgressBarWidth = 6;
    /**
     * One thumbnail path per item; null entries are placeholders whose images are not loaded.
     */
    public List<String> list = new ArrayList<>();

    private MyAdapter adapter;

    /**
     * Outer bar width minus inner bar width; onFrameMoved adds it to leftFrameLeft to end the left
     * shadow.
     */
    private int frameBarPadding = 80;
    private int frameBarImageWidth = 42;
    /**
     * Smallest pixel gap kept between the bars while dragging; updateInfo sets it to the pixels
     * for Config.minSelection ms.
     */
    private float minDistance = 120;

    /**
     * X of the right bar's left edge in this view; 0 means positions are not yet set, which makes
     * updateInfo and onWindowFocusChanged call initUiValues.
     */
    private float rightFrameLeft;
    private float progressStart;

    private CallBack callBack;

    private static final int SHADOW_DELTA = 0;
    private static final int DELTA = 6;

    /**
     * Shadow bounds in pixels; dispatchDraw paints a side only when its end is greater than its
     * start.
     */
    private float leftShadowStart, leftShadowEnd, rightShadowStart, rightShadowEnd;

    /**
     * Number of thumbnails meant to fill frameWidth; updateInfo divides frameWidth by it to get
     * itemWidth.
     */
    int itemCountInFrame;

    int itemCount;

    private int itemWidth;

    /**
     * Selection start in ms, written by onFrameMoved; setProgress measures playback from it for
     * long videos.
     */
    float startMillSec;

    private Paint mPaint;

    private Paint shadowPaint;

    /**
     * Milliseconds that frameWidth stands for: the duration, capped at Config.maxSelection.
     */
    float millSecInFrame = Config.maxSelection;

    /**
     * Full pixel length of the strip (itemCount * itemWidth), used to turn scroll pixels into ms.
     */
    private double totalItemWidth;

    /**
     * X of the left bar's left edge; it starts at 0 and is updated only by the left drag.
     */
    private float leftFrameLeft;

    private int frameBarHeight;

    /**
     * Duration in ms; at or below Config.maxSelection the whole video fits in the frame and
     * scrolling is ignored.
     */
    private int mediaDuration;

    public ClipContainer(Context context) {
        super(context);
        init(context);
    }

    public ClipContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClipContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.video_trimmer_layout, this);
        // Clears FrameLayout's default no-draw flag so this view draws itself.
        setWillNotDraw(false);
        shadowPaint = new Paint();
        shadowPaint.setColor(context.getResources().getColor(R.color.clip_shadow_color));
        shadowPaint.setStyle(Paint.Style.FILL);

        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.frame_bar_color));
        mPaint.setStyle(Paint.Style.FILL);

        Paint progressPaint = new Paint();
        progressPaint.setColor(context.getResources().getColor(R.color.video_clip_progress_color));
        progressPaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint();
        shadowPaint.setColor(context.getResources().getColor(R.color.clip_shadow_color));
        shadowPaint.setStyle(Paint.Style.FILL);


        // Initial gap of 48dp; updateInfo replaces it once the duration is known.
        minDistance = AppUtils.dp2px(context, 3 * 16);

        AppUtils.dp2px(context, 3);
        context.getResources().getDimensionPixelSize(R.dimen.clip_recyclerview_paddingleft);

        frameBarHeight = context.getResources().getDimensionPixelSize(R.dimen.clip_frame_bar_height);
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.clip_frame_item_width);
        frameBarPadding = context.getResources().getDimensionPixelSize(R.dimen.clip_frame_bar_width_outer) - context.getResources().getDimensionPixelSize(R.dimen.clip_frame_bar_width);
        frameBarImageWidth = context.getResources().getDimensionPixelSize(R.dimen.clip_frame_bar_width);
        realProgressBarWidth = context.getResources().getDimensionPixelSize(R.dimen.clip_frame_progressbar_width);
        context.getResources().getDimensionPixelSize(R.dimen.clip_recyclerview_paddingleft);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = findViewById(R.id.recyclerview_clip_container);
        leftFrameBar = findViewById(R.id.frame_left_clip_container);
        rightFrameBar = findViewById(R.id.frame_right_clip_container);
        playProgressBar = findViewById(R.id.clip_play_progress_ll_clip_container);
        leftFrameBarIv = findViewById(R.id.frame_left_iv_clip_container);
        rightFrameBarIv = findViewById(R.id.frame_right_iv_clip_container);

        // A click listener makes the bars clickable, so their onTouchEvent consumes ACTION_DOWN.
        // The touch listeners below return false, and this keeps MOVE and UP events coming to
        // them.
        leftFrameBar.setOnClickListener(this);
        rightFrameBar.setOnClickListener(this);

        playProgressBar.setOnClickListener(this);
        leftFrameBar.setOnClickListener(this);

        leftFrameBar.setOnTouchListener(leftTouchListener);
        rightFrameBar.setOnTouchListener(rightTouchListener);
        playProgressBar.setOnTouchListener(progressBarTouchListener);

        adapter = new MyAdapter();
        mListView.setAdapter(adapter);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mListView.setLayoutManager(lm);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only horizontal scrolling changes which part of the video is under the frame.
                if (dx != 0)
                    updateSelection();
            }
        });
    }

    /**
     * 设置视频信息
     */
    public void updateInfo(long duration, int itemCount) {
        // Needs measured sizes, since getWidth() and the bar widths feed every value below.
        this.itemCount = itemCount;
        mediaDuration = (int) duration;
        playProgressBar.setVisibility(View.VISIBLE);
        // Sets the frame positions on the first call if window focus has not done so yet.
        if (rightFrameLeft == 0f)
            initUiValues();
        frameWidth = getWidth() - leftFrameBar.getWidth() - rightFrameBar.getWidth();
        // Example: width 1000 and bars 50 each give frameWidth 900; with itemCountInFrame 10,
        // itemWidth is 90.
        itemWidth = (int) (frameWidth * 1f / itemCountInFrame);
        totalItemWidth = (double) itemCount * itemWidth;
        // 默认最多不超过30秒，最少不少于3s
        long max = Math.min(Config.maxSelection, duration);
        // Example: frameWidth 900 and max 30000 give 900 * 3000 / 30000 = 90 px as the minimum
        // gap.
        minDistance = frameWidth * (Config.minSelection / (float) max);
        // 默认30秒

        millSecInFrame = duration > Config.maxSelection ? Config.maxSelection : duration;
        adapter.notifyDataSetChanged();

        // Re-clamps the progress bar into the frame after the sizes change.
        adjustProgressBar(playProgressBar, playProgressBar.getTranslationX());
        // For a long video the strip runs past the right bar, so the right shadow covers from the
        // bar to the strip's end, clipped to this view.
        if (duration > Config.maxSelection) {
            rightShadowStart = rightFrameLeft + frameBarImageWidth - 0;
            rightShadowEnd = (float) (getFrameFixLeftX() + totalItemWidth);
            if (rightShadowEnd > getWidth()) {
                rightShadowEnd = getWidth();
            }
        }
        updateFrameBarBg();

        invalidate();
    }

    /**
     * 初始化所有的位置
     */
    private void initUiValues() {
        // The right bar starts at the far right and the left bar at leftFrameLeft (0 at first), so
        // the frame spans everything between them.
        rightFrameLeft = getWidth() - rightFrameBar.getWidth();
        progressStart = leftFrameLeft + leftFrameBar.getWidth();

        getWidth();
        getContext().getResources().getDimensionPixelSize(R.dimen.clip_recyclerview_paddingleft);
        frameWidth = getWidth() - leftFrameBar.getWidth() - rightFrameBar.getWidth();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private void onFrameMoved(boolean fromScroll) {
        adjustProgressBar(playProgressBar, playProgressBar.getTranslationX());

        // Pixels from the frame origin scaled to ms. Example: leftFrameLeft 90 and bar width 50
        // give (140 - 50) / 900 * 30000 = 3000 ms.
        startMillSec = 1f * (getCutLeftX() - getFrameFixLeftX()) / frameWidth * millSecInFrame;
        float endMillSecInFrame = 1f * (getCutRightX() - getFrameFixLeftX()) / frameWidth * millSecInFrame;

        // 如果当前时长在30秒以内，不进行处理
        if (mediaDuration <= Config.maxSelection) {
            leftShadowStart = getFrameFixLeftX();
            if (leftShadowStart < 0)
                leftShadowStart = 0;
            leftShadowEnd = leftFrameLeft + frameBarPadding + 0;
            rightShadowStart = rightFrameLeft + frameBarImageWidth - 0;
            rightShadowEnd = getFrameFixLeftX() + frameWidth + frameBarImageWidth;
            if (rightShadowEnd > getWidth())
                rightShadowEnd = getWidth();
            updateFrameBarBg();

            if (callBack != null) {
                callBack.onSelectionChange(itemCount, startMillSec, endMillSecInFrame, fromScroll);
            }
            invalidate();
            return;
        }

        // The third value is the total number of pixels scrolled.
        Triple<Integer, Integer, Integer> mInfo = getScrollXDistance(mListView);
        float leftX = mInfo.getThird() + getFrameFixLeftX();

        // Equals minus the scroll distance, so for any scroll of 0 or more the clamp below sets it
        // to 0.
        leftShadowStart = getFrameFixLeftX() - leftX;
        if (leftShadowStart < 0)
            leftShadowStart = 0;

        leftShadowEnd = leftFrameLeft + frameBarPadding;

        rightShadowStart = (rightFrameLeft + frameBarImageWidth);
        // Right end of the strip as it appears on screen after scrolling.
        rightShadowEnd = (float) (getFrameFixLeftX() + totalItemWidth - leftX);
        if (rightShadowEnd > getWidth()) {
            rightShadowEnd = getWidth();
        }
        updateFrameBarBg();

        // The scrolled distance as a share of the whole strip, applied to the duration. Example:
        // leftX 450 of totalItemWidth 4500 for 60000 ms adds 6000 ms to both ends.
        float leftDistance = (float) ((leftX * 1f / totalItemWidth) * mediaDuration);
        startMillSec += leftDistance;
        endMillSecInFrame += leftDistance;

        if (callBack != null) {
            callBack.onSelectionChange(itemCount, startMillSec, endMillSecInFrame, fromScroll);
        }
        invalidate();
    }

    /**
     * Gives each bar's image the shadow color while that side has a shadow, so the shading runs
     * under the bar too.
     */
    private void updateFrameBarBg() {
        if (rightShadowEnd > rightShadowStart)
            rightFrameBarIv.setBackgroundResource(R.color.clip_shadow_color);
        else
            rightFrameBarIv.setBackgroundColor(Color.TRANSPARENT);

        if (leftShadowEnd > leftShadowStart)
            leftFrameBarIv.setBackgroundResource(R.color.clip_shadow_color);
        else
            leftFrameBarIv.setBackgroundColor(Color.TRANSPARENT);
    }

    private void onPreviewChange(boolean finish) {
        // The progress bar's offset from the frame origin, converted to ms.
        float previewMillSec = 1f * (playProgressBar.getTranslationX() - getFrameFixLeftX()) / frameWidth * millSecInFrame;
        // Long video: the scroll distance plus the bar width is converted to ms over the full
        // strip and added.
        if (mediaDuration > Config.maxSelection) {
            Triple<Integer, Integer, Integer> mInfo = getScrollXDistance(mListView);
            int leftX = mInfo.getThird();
            // 总位移
            float totalMovePx = getFrameFixLeftX() + leftX;
            // 根据滚动距离获取毫秒数
            float millSecond = (float) ((totalMovePx / totalItemWidth) * mediaDuration);
            previewMillSec += millSecond;
        }

        if (callBack != null) {
            callBack.onPreviewChange((long) previewMillSec, finish);
        }

        invalidate();
    }

    /**
     * getX() is in the bar's own coordinates, which shift with its translation, so each MOVE's
     * difference from downX is the step since the last applied move.
     */
    private OnTouchListener leftTouchListener = new OnTouchListener() {
        private float downX = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX() - downX;
                    if (moveX != 0) {
                        float realDistance = view.getTranslationX() + moveX;
                        // Keeps the left bar at or right of its layout position and at least
                        // minDistance to the left of the right bar.
                        realDistance = realDistance < 0 ? 0 : realDistance;
                        // 不能过右边框
                        if (realDistance + view.getWidth() > rightFrameLeft - minDistance) {
                            realDistance = rightFrameLeft - minDistance - view.getWidth();
                        }
                        view.setTranslationX(realDistance);

                        // Converts the translation back into this view's x for the shared position
                        // fields.
                        leftFrameLeft = realDistance + leftFrameBar.getLeft();
                        progressStart = leftFrameLeft + view.getWidth();
                        onFrameMoved(false);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Release or cancel reports once more with true, marking the end of the drag.
                    onFrameMoved(true);
                    break;
            }
            // Returning false also lets the bar's own onTouchEvent handle the event.
            return false;
        }
    };

    private OnTouchListener rightTouchListener = new OnTouchListener() {

        private float downX = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX() - downX;
                    if (moveX != 0) {
                        float realDistance = view.getTranslationX() + moveX;
                        // The right bar starts at the far right, so its translation only goes to 0
                        // or below.
                        realDistance = realDistance > 0 ? 0 : realDistance;
                        // 不能过左边框
                        if (getWidth() - view.getWidth() + realDistance < leftFrameLeft + leftFrameBar.getWidth() + minDistance) {
                            realDistance = -(getWidth() - (leftFrameLeft + leftFrameBar.getWidth() + minDistance) - view.getWidth());
                        }
                        view.setTranslationX(realDistance);

                        // Stores the right bar's left edge in this view's coordinates for
                        // getCutRightX().
                        rightFrameLeft = view.getLeft() + realDistance;
                        onFrameMoved(false);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    onFrameMoved(true);
                    break;
            }
            return false;
        }
    };


    private OnTouchListener progressBarTouchListener = new OnTouchListener() {
        private float downX = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX() - downX;
                    if (moveX != 0) {
                        float realDistance = view.getTranslationX() + moveX;
                        // adjustProgressBar clamps the bar between the two frame bars before it is
                        // applied.
                        adjustProgressBar(view, realDistance);
                        onPreviewChange(false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    onPreviewChange(true);
                    break;
            }
            return false;
        }
    };

    /**
     * Each item is forced to itemWidth, so the strip length matches totalItemWidth, which the ms
     * conversions depend on.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_layout, viewGroup, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
            if (vh instanceof Holder) {
                ViewGroup.LayoutParams params = vh.itemView.getLayoutParams();
                params.width = itemWidth;
                vh.itemView.setLayoutParams(params);
                // Null placeholders leave the item without a new image load.
                if (list.get(position) != null)
                    Glide.with(getContext()).load(list.get(position)).into(((Holder) vh).imgThumb);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView imgThumb;

            public Holder(@NonNull View itemView) {
                super(itemView);
                imgThumb = itemView.findViewById(R.id.img_thumb_video);
            }
        }

    }

    /**
     * Clamps the translation to between getCutLeftX() and getCutRightX() minus the bar width. The
     * left bound is applied last, so it wins if that range is empty.
     */
    private void adjustProgressBar(View view, float realDistance) {
        if (realDistance + realProgressBarWidth > getCutRightX())
            realDistance = getCutRightX() - realProgressBarWidth;
        realDistance = realDistance < getCutLeftX() ? getCutLeftX() : realDistance;

        view.setTranslationX(realDistance);
    }

    /**
     * Receives selection ranges and preview positions in milliseconds.
     */
    public interface CallBack {
        /**
         * @param totalCount    总帧数
         * @param startSecond   选中开始毫秒数
         * @param endSecond     选中结束毫秒数
         * @param fromScrolling 是否已结束拖动或由滚动引起
         */
        void onSelectionChange(int totalCount, float startSecond, float endSecond, boolean fromScrolling);

        /**
         * Sends the preview position in ms; the flag is true when the drag is released or
         * cancelled.
         */
        void onPreviewChange(long previewPosition, boolean fromScrolling);
    }


    /**
     * The right edge of the left bar, where the selection starts in pixels.
     */
    private float getCutLeftX() {
        return leftFrameLeft + leftFrameBar.getWidth();
    }

    /**
     * The left edge of the right bar, where the selection ends in pixels.
     */
    private float getCutRightX() {
        return rightFrameLeft;
    }

    /**
     * Pixel origin for ms: where the selection starts when the left bar is untranslated.
     */
    private float getFrameFixLeftX() {
        return leftFrameBar.getWidth();
    }

    private void updateSelection() {
        // Scroll-driven updates are reported with true.
        onFrameMoved(true);
    }

    /**
     * 设置播放进度
     *
     * @param progressMillSec 播放毫秒数
     * @param duration        总毫秒数
     */
    public void setProgress(long progressMillSec, long duration) {
        // Short video: progress is scaled over frameWidth. Example: 15000 of 20000 ms with
        // frameWidth 900 gives 675 + bar width.
        if (mediaDuration <= Config.maxSelection) {
            float progress = progressMillSec * 1f / mediaDuration * frameWidth;
            progressStart = progress + getFrameFixLeftX();
        } else {
            // Long video: the offset from startMillSec is clamped to 0..maxSelection. Example:
            // start 10000 and progress 16000 give 6000 / 30000 * 900 = 180 px right of
            // getCutLeftX().
            float selection = progressMillSec - startMillSec;
            if (selection < 0)
                selection = 0;
            else if (selection > Config.maxSelection)
                selection = Config.maxSelection;
            float percent = selection * 1f / Config.maxSelection;
            progressStart = getCutLeftX() + percent * frameWidth;
        }
        progressStart = progressStart < getCutLeftX() ? getCutLeftX() : progressStart;
        progressStart = progressStart > getCutRightX() ? getCutRightX() : progressStart;
        adjustProgressBar(playProgressBar, progressStart);
        invalidate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The first focus comes after layout, when the bar widths are known.
        if (hasWindowFocus) {
            if (rightFrameLeft == 0f)
                initUiValues();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the shadows and lines cover the thumbnails.
        super.dispatchDraw(canvas);
        if (leftShadowEnd > leftShadowStart) {
            Rect leftRect = new Rect((int) leftShadowStart, 0, (int) leftShadowEnd + 2/*画线会有偏差*/, getHeight());
            canvas.drawRect(leftRect, shadowPaint);
        }

        if (rightShadowEnd > rightShadowStart) {
            Rect rightRect = new Rect((int) rightShadowStart - 2/*画线会有偏差*/, 0, (int) rightShadowEnd, getHeight());
            canvas.drawRect(rightRect, shadowPaint);
        }

        // Top and bottom lines of height frameBarHeight span the selection, reaching DELTA px past
        // the right bar's left edge.
        int left = (int) (leftFrameLeft + leftFrameBar.getWidth());
        int right = (int) (rightFrameLeft + DELTA);
        Rect rect = new Rect(left, 0, right, frameBarHeight);
        canvas.drawRect(rect, mPaint);

        rect = new Rect(left, getHeight() - frameBarHeight, right, getHeight());
        canvas.drawRect(rect, mPaint);
    }

    private void updateBitmapList(List<String> newList) {
        // Replaces every entry and refreshes the whole list.
        list.clear();
        list.addAll(newList);
        adapter.notifyDataSetChanged();
    }

    private void addThumbnail(int position, String path) {
        // The position must already exist, since list.set throws otherwise; initRecyclerList
        // creates the slots.
        list.set(position, path);
        adapter.notifyDataSetChanged();
    }

    /**
     * 用空占位初始化缩略图列表
     */
    public void initRecyclerList(int count) {
        // Appends count null placeholders to any existing entries, without clearing the list or
        // notifying the adapter.
        for (int i = 0; i < count; i++) {
            list.add(null);
        }
    }


    public Triple<Integer, Integer, Integer> getScrollXDistance(RecyclerView rv) {
        // Returns the first visible position, the pixels of that item hidden to the left, and the
        // total scroll, estimated as position * itemWidth + hidden. Example: position 3, left -20
        // and itemWidth 90 give 290. The estimate assumes every item is itemWidth wide. When no
        // view exists at that position, both offsets are 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView != null) {
            firstVisibleChildView.getWidth();
            return new Triple<>(position, -firstVisibleChildView.getLeft(), position * this.itemWidth - firstVisibleChildView.getLeft());
        }
        return new Triple<>(position, 0, 0);
    }

    @Override
    public void onClick(View view) {

    }

}
