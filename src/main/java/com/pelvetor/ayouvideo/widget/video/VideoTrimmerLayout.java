/*
 * Shows a horizontal strip of video thumbnails under a two-thumb range seek bar, and turns pixel
 * positions on both into millisecond times for a listener. timeThumb probes the video and starts
 * an ffmpeg job that writes numbered JPEGs. A Timer then checks the expected file names in order
 * and hands each existing one through a Handler to the adapter. The seek bar spans at most 30000
 * ms, so for longer videos scrolling the strip moves that window. getScrollTime converts the
 * accumulated scroll into time, and that time is added to every reported position.
 */
package com.pelvetor.ayouvideo.widget.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouui.greendao.dao.RawVideo;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.make.utils.PhotoUtils;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.EncryUtils;
import com.pelvetor.ayouvideo.util.FfmpegCommandUtils;
import com.valletor.ffmpeg.FFmpegUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;

public class VideoTrimmerLayout extends FrameLayout {

    private VideoRangeSeekBar mVideoRangeSeekBar;
    private VideoTrimAdapter mAdapter;

    private OnVideoTrimEventListener mEventListener;

    /**
     * Queue of expected thumbnail paths in output order. The Timer thread reads it and the ffmpeg
     * finish callback prunes it, so it uses a thread-safe deque; timeThumb replaces it for each
     * new video.
     */
    private LinkedBlockingDeque<String> thumbList;

    private int mThumbWidth;

    /**
     * Total video length in ms, set by timeThumb; 30000 is the boundary between a fixed window and
     * a scrollable one.
     */
    private long mDuration;

    //seekBar当前滑动的时间位置，单位ms
    private long mCurrentPosition = 0;

    //seekBar滑动开始、结束时间位置，单位ms
    private long mSeekStartPosition;
    private long mSeekEndPosition;

    private Timer mTimer;

    private TimerTask mTask;

    /**
     * Horizontal scroll of the thumbnail strip in pixels, summed from every dx; reset puts it back
     * to zero.
     */
    private int distance = 0;

    public VideoTrimmerLayout(Context context) {
        this(context, null);
    }

    public VideoTrimmerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimmerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.video_trimmer_layout, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview_trimmer);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new VideoTrimAdapter(context);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Time of the last scroll event that asked the listener to seek, used to limit seeks
            // to one per 300 ms.
            private long mCurrentTimeStamp = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx == 0) {
                    return;
                }
                // A video of 30000 ms or less fits entirely under the seek bar, so scrolling adds
                // no time offset and is ignored.
                if (mDuration <= 30000) {
                    return;
                }
                if (mEventListener != null) {
                    distance += dx;
                    long timeStamp = System.currentTimeMillis();
                    long scrollTime = getScrollTime(distance);
                    // Every scroll event reports the shifted times, but needSeek is true at most
                    // once per 300 ms, so the player is not asked to seek on every pixel.
                    if (timeStamp - mCurrentTimeStamp >= 300) {
                        mEventListener.onTrimScroll(mSeekStartPosition + scrollTime, mCurrentPosition + scrollTime, mSeekEndPosition + scrollTime, true);
                        mCurrentTimeStamp = timeStamp;
                    } else {
                        mEventListener.onTrimScroll(mSeekStartPosition + scrollTime, mCurrentPosition + scrollTime, mSeekEndPosition + scrollTime, false);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mDuration <= 30000) {
                    return;
                }
                // When scrolling stops, a final report with needSeek true makes sure the last
                // position is sought even if it fell inside the 300 ms throttle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mEventListener != null) {
                    long scrollTime = getScrollTime(distance);
                    mEventListener.onTrimScroll(mSeekStartPosition + scrollTime, mCurrentPosition + scrollTime, mSeekEndPosition + scrollTime, true);
                }
            }
        });

        mVideoRangeSeekBar = findViewById(R.id.video_range_seekbar);

        thumbList = new LinkedBlockingDeque<>();

        mVideoRangeSeekBar.setOnRangeSeekBarChangeListener(new VideoRangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch() {
                if (mEventListener != null) {
                    mEventListener.onStartTrim();
                }
            }

            @Override
            public void onRangeChanged(float left, float right, boolean isLeftThumb, boolean fromUser) {
                calcOffset(left, right, isLeftThumb, fromUser);
            }

            @Override
            public void onProgressChanged(float start, float current, float end, boolean fromUser) {
                // The bar has a 15 dp inset on each side, so the usable width is the measured
                // width minus both insets. For example, width 1080 px with 45 px insets gives 990
                // px; a 60000 ms video caps the window at 30000 ms, about 30.3 ms per pixel.
                float mMaxWidth = VideoTrimmerLayout.this.getMeasuredWidth() - AppUtils.dp2px(VideoTrimmerLayout.this.getContext(), 15) * 2;
                //每像素对应的时长
                float scale = (mDuration <= 30000 ? mDuration : 30000) / mMaxWidth;
                // Pixel positions are measured from the left inset; with the numbers above, a
                // handle at 540 px maps to (540 - 45) * 30.3, about 15000 ms.
                long startTime = (long) ((start - AppUtils.dp2px(VideoTrimmerLayout.this.getContext(), 15)) * scale);
                long currentTime = (long) ((current - AppUtils.dp2px(VideoTrimmerLayout.this.getContext(), 15)) * scale);
                long endTime = (long) ((end - AppUtils.dp2px(VideoTrimmerLayout.this.getContext(), 15)) * scale);

                if (mEventListener != null) {
                    long scrollTime = getScrollTime(distance);
                    mEventListener.onProgressChanged(startTime + scrollTime, currentTime + scrollTime, endTime + scrollTime, fromUser);
                }
                // Window-relative times are stored without the scroll offset, so scroll callbacks
                // can add the current offset again.
                mCurrentPosition = currentTime;
                mSeekStartPosition = startTime;
                mSeekEndPosition = endTime;
            }

            @Override
            public void onFinishPreView() {
                if (mEventListener != null) {
                    mEventListener.onFinishPreView();
                }
            }
        });
    }

    /**
     * Maps scrolled pixels linearly onto the time beyond the 30000 ms window, treating the width
     * of all items past the first ten as the full scroll range. For example, distance 500, thumb
     * width 100, 20 items and duration 60000 give 500 / 1000 * 30000 = 15000 ms. The 1.0f keeps
     * the division in floating point.
     */
    private long getScrollTime(int distance) {
        int itemCount = mAdapter.getItemCount();
        return (long) (distance * 1.0f/(mThumbWidth * (itemCount - 10)) * (mDuration - 30000));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Thumbnail width is derived from the view width so that RANGE_THUMB_COUNT items fill the
        // visible strip.
        mThumbWidth = w / VideoTrimConfig.RANGE_THUMB_COUNT;
        mAdapter.setItemWidth(mThumbWidth);
    }

    public void timeThumb(final Activity activity, final String path, final int framecount, final long timespan, final OnLoadTrimCallBack callback) {
        this.mDuration = timespan;
        mCurrentPosition = 0;
        mSeekStartPosition = 0;
        // The initial selection covers the whole video, capped at the 30000 ms window.
        mSeekEndPosition = timespan <= 30000 ? timespan : 30000;
        long min = Math.min(mDuration, VideoTrimConfig.MIN_TRIM_DURATION);
        mVideoRangeSeekBar.setDurationRange(min, mDuration);

        mAdapter.clear();//移除
        //缩略图的文件路径
        String destPathPrefix = PhotoUtils.getThumbFilePath(activity, EncryUtils.getMd5Value(path));
        // Paths are generated up front, before ffmpeg runs, so the Timer knows which names to wait
        // for and in what order.
        thumbList = getThumbList(destPathPrefix, framecount);
        callback.onStart();
        String probeCommand = FfmpegCommandUtils.getVideoInfo(path);
        //执行ffprobe命令获取视频信息
        String probeJson = FFmpegUtils.getInstance().execffprobe(probeCommand);
        //实例化示例对象，并解析相关信息
        RawVideo rawVideo = RawVideo.getVideoInfo(probeJson);
        String command;
        // With no frame count from ffprobe, thumbnails are taken at a rate of framecount per
        // timespan. For example, 20 thumbnails over 40000 ms gives 0.5 per second.
        if (rawVideo.getFrameCount() <= 0) {
            //帧数未知时按时间间隔获取缩略图
             command = FfmpegCommandUtils.thumbVideoByTime(path, (float) (framecount * 1.0 * 1000) / timespan, destPathPrefix);
        } else {
            //按帧级获取
            //获取该视频总帧数
            int frameCount = rawVideo.getFrameCount();
            // With a known frame count, every Nth frame is taken, where N uses integer division;
            // 3000 frames for 20 thumbnails takes every 150th frame, up to the last frame index.
            command = FfmpegCommandUtils. trimFrameVideo(path, frameCount / framecount, frameCount - 1, destPathPrefix);
        }
        //获取缩略图逻辑
        startTimer();
        // The Timer is started before the command runs, so thumbnails appear one by one as ffmpeg
        // writes them rather than all at the end.
        RxFFmpegInvoke.getInstance().runCommandRxJava(command.split(" ")).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                // The timer is not cancelled here, so it keeps adding thumbnails until the queue
                // is empty. Paths that ffmpeg did not produce are dropped so the queue can empty.
                dropMissing(thumbList);
                callback.onFinish();
            }

            @Override
            public void onProgress(int progress, long progressTime) {

            }

            @Override
            public void onCancel() {
                // Cancel and error both stop the polling, so paths not yet added stay in the queue
                // and are never shown.
                callback.onFinish();
                cancelTimer();
            }

            @Override
            public void onError(String message) {
                callback.onFinish();
                cancelTimer();
            }
        });
    }

    public void startTimer(long timeout){
        cancelTimer();
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                // Only the head is examined, so thumbnails are added strictly in order; if the
                // head file does not exist yet, this tick does nothing and the next tick, 100 ms
                // later, tries again.
                if (!thumbList.isEmpty()) {
                    String head = thumbList.element();
                    File file = new File(head);
                    if(file.exists()) {
                        Message msg = mHandler.obtainMessage();
                        msg.obj=thumbList.poll();
                        msg.what=11;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    // An empty queue means every thumbnail has been delivered, so the timer stops
                    // itself.
                    cancelTimer();
                }
            }
        };
        // Runs after the given delay and then every 100 ms on the Timer's own thread; the Handler
        // moves the adapter update to its looper thread.
        mTimer.schedule(mTask, timeout, 100);
    }

    public void startTimer() {
        startTimer(300);
    }

    public void cancelTimer() {
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    private LinkedBlockingDeque<String> getThumbList(String destPathPrefix,int framecount) {
        LinkedBlockingDeque<String> list = new LinkedBlockingDeque();
        // Names are 1-based and zero-padded to three digits: 7 becomes _img007.jpg, 42 becomes
        // _img042.jpg and 123 becomes _img123.jpg.
        for (int i = 1; i <= framecount; i++) {
            if (i < 10)
                list.add(destPathPrefix + "_img00" + i + ".jpg");
            else if (i < 100)
                list.add(destPathPrefix + "_img0" + i + ".jpg");
            else
                list.add(destPathPrefix + "_img" + i + ".jpg");
        }
        return list;
    }

    /**
     * Removes every path whose file does not exist, through the deque's iterator, so the Timer can
     * reach an empty queue and stop.
     */
    private void dropMissing(LinkedBlockingDeque<String> list) {
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            if (!new File(it.next()).exists()) {
                it.remove();
            }
        }
    }

    /**
     * Stops at the first missing file and returns false; an empty list returns true.
     */
    private boolean isAllExist(LinkedBlockingDeque<String> list) {
        boolean isAllExist = true;
        for (String str : list) {
            File file = new File(str);
            if (!file.exists()) {
                isAllExist = false;
                break;
            }
        }
        return isAllExist;
    }

    /**
     * Builds the eleven names _img002.jpg to _img012.jpg.
     */
    private List<String> getTrimList(String destPathPrefix) {
        List<String> list = new ArrayList<>();
        for (int i = 2; i <= 12; i++) {
            if (i < 10)
                list.add(destPathPrefix + "_img00" + i + ".jpg");
            else
                list.add(destPathPrefix + "_img0" + i + ".jpg");
        }
        return list;
    }

    public void setEventListener(OnVideoTrimEventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    public void setCurrentPosition(long mCurrentPosition) {
        float mProgress;
        // For long videos the absolute playback time is made window-relative and scaled to the
        // 30000 ms bar. For example, position 21000 with a 15000 ms scroll offset gives 6000 ms,
        // which is 20 percent.
        if (mDuration > 30000){
            this.mCurrentPosition = mCurrentPosition - getScrollTime(distance);
            mProgress = (float) this.mCurrentPosition * 100 / 30000;
        }else {
            // For short videos the bar spans the whole duration, so 5000 ms of 20000 ms gives 25
            // percent; mCurrentPosition is left unchanged in this branch.
            mProgress = (float) mCurrentPosition * 100 / mDuration;
        }
        mVideoRangeSeekBar.setProgress(mProgress);
    }

    public long getSeekStartPosition() {
        return mSeekStartPosition;
    }

    public long getSeekEndPosition() {
        return mSeekEndPosition;
    }

    /**
     * 左右游标移动回调。
     *
     * @param leftMost    左游标位置
     * @param rightMost   右游标位置
     * @param isLeftThumb 左游标
     * @param fromUser    用户拖动
     */
    private void calcOffset(float leftMost, float rightMost, boolean isLeftThumb, boolean fromUser) {
        // Uses the same inset and ms-per-pixel conversion as onProgressChanged, so handle times
        // and progress times agree.
        float mMaxWidth = getMeasuredWidth() - AppUtils.dp2px(getContext(), 15) * 2;
        //每像素对应的时长
        float scale = (mDuration <= 30000 ? mDuration : 30000) / mMaxWidth;
        long startTime = (long) ((leftMost - AppUtils.dp2px(getContext(), 15)) * scale);
        long endTime = (long) ((rightMost - AppUtils.dp2px(getContext(), 15)) * scale);
        if (mEventListener != null) {
            long scrollTime = getScrollTime(distance);
            mEventListener.onTrimChanged(startTime + scrollTime, endTime + scrollTime, isLeftThumb, fromUser);
        }
        mSeekStartPosition = startTime;
        mSeekEndPosition = endTime;
    }

    /**
     * Clearing the scroll distance removes the time offset from later reports; the stored start
     * and end positions are kept.
     */
    public void reset() {
        mVideoRangeSeekBar.reset();
        mCurrentPosition = 0;
        distance = 0;
    }

    /**
     * Stops thumbnail polling; paths still in the queue are left there.
     */
    public void clear(){
        cancelTimer();
    }

    /**
     * Every time passed to the listener is in ms from the start of the video, with the scroll
     * offset already added.
     */
    public interface OnVideoTrimEventListener {

        void onStartTrim();

        /**
         * 当移动左右游标
         */
        void onTrimChanged(long startTime, long endTime, boolean isLeftThumb, boolean fromUser);

        void onFinishPreView();

        void onProgressChanged(long startTime, long preProgress, long endTime, boolean fromUser);

        /**
         * needSeek is true at most once per 300 ms of scrolling and again when scrolling stops.
         */
        void onTrimScroll(long startTime, long preProgress, long endTime, boolean needSeek);

    }

    /**
     * onStart is called before the video is probed; onFinish is called when the ffmpeg job
     * finishes, is cancelled or fails.
     */
    public interface OnLoadTrimCallBack{
        void onFirstFrame(String path);
        void onStart();
        void onFinish();
    }

    /**
     * Built with no Looper argument, so it uses the looper of the thread that constructs the view;
     * each message carries one thumbnail path, which is appended to the adapter.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String path = (String) msg.obj;
            mAdapter.addItem(path);
            return false;
        }
    });

}
