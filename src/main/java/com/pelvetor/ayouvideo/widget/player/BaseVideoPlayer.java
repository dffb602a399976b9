/*
 * Wraps an ExoPlayer instance in a FrameLayout whose layout a subclass supplies, and turns player
 * events and two background timers into listener callbacks. The constructor inflates that layout,
 * finds the PlayerView in it and builds the player, which stays paused until start() is called.
 * start() arms a progress timer that posts position and percentage to the main thread every 50 ms
 * and reports the end once each time 100 percent is reached. It also arms a loading watch that
 * reports when a start takes more than five seconds. pause() stops the progress timer, and
 * release() frees the player and cancels both timers.
 */
package com.pelvetor.ayouvideo.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.util.ExoMediaSourceHelper;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseVideoPlayer extends FrameLayout {
    protected SimpleExoPlayer mExoPlayer;

    /**
     * Replaced by a fresh Timer on each startProgressTimer call.
     */
    protected Timer UPDATE_PROGRESS_TIMER;

    private OnProgressChangeListener mOnProgressChangeListener;
    private OnVideoFinishedListener onVideoFinishedListener;
    private OnPlayStateEventListener mOnPlayStateEventListener;

    protected PlayerView mPlayerView;

    /**
     * True from startPx until the first video frame is rendered.
     */
    private volatile boolean mIsLoading;

    /**
     * Wall-clock time in milliseconds when the current loading watch started.
     */
    private volatile long mStartTime;

    private Timer mPXTimer;

    private TimerTask mPXTask;

    protected BaseVideoPlayer.ProgressTimerTask mProgressTimerTask;
    /**
     * Returned by getDuration only when there is no player.
     */
    private volatile long mDuration;

    /**
     * Keeps onFinished from firing again on every tick while progress stays at 100.
     */
    private boolean mFinishedNotified;

    /**
     * When null, start() always proceeds.
     */
    private CanPlayCallback mCanPlayCallback;

    public BaseVideoPlayer(Context context) {
        this(context, null);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutId runs during construction, before subclass field initialisers, so it must not
     * depend on subclass fields; the returned layout must contain exo_player_view.
     */
    public BaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutId(), this);
        mPlayerView = findViewById(R.id.exo_player_view);
        initPlayer();
    }

    public abstract int getLayoutId();

    public void initPlayer() {
        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(getContext()).build();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(getContext(), videoTrackSelectionFactory);

        // 2. Create the player
        mExoPlayer = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        // Exact seeking lands on the requested position instead of a nearby sync frame.
        mExoPlayer.setSeekParameters(SeekParameters.EXACT);
        // Bind the player to the view.
        mPlayerView.setPlayer(mExoPlayer);

        // Preparing media will not start playback; only start() sets playWhenReady.
        mExoPlayer.setPlayWhenReady(false);


        //设置上下左右铺满屏幕
        mExoPlayer.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // Compares height-to-width ratios: a 1920x1080 video (0.5625) in a 1080x1920 view
                // (about 1.78) fixes the width, while a video taller than the view fixes the
                // height.
                if ((height * 1f / width) <= getHeight() * 1f / getWidth()) {
                    mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                } else {
                    mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                mIsLoading = false;
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {

            }


        });

        mExoPlayer.addListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // STATE_IDLE is not forwarded to the listener.
                if (playbackState == Player.STATE_READY) {
                    // The loading watch ends once the player is ready, with or without a listener.
                    cancelPx();
                }
                if (mOnPlayStateEventListener != null) {
                    if (playbackState == Player.STATE_ENDED) {
                        mOnPlayStateEventListener.onComplete();
                    } else if (playbackState == Player.STATE_READY) {
                        mOnPlayStateEventListener.onStart();
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        mOnPlayStateEventListener.onLoading();
                    }
                }
            }

        });

    }

    private OnPXChangedListener onPXChangedListener;

    public void setOnPXChangedListener(OnPXChangedListener onPXChangedListener) {
        this.onPXChangedListener = onPXChangedListener;
    }

    /**
     * Any earlier watch is cancelled first, so only one runs at a time.
     */
    private void startPx() {
        cancelPx();
        mIsLoading = true;
        mStartTime = System.currentTimeMillis();
        mPXTask = new LoadingStateTask();
        mPXTimer = new Timer();
        // First check after 1 s, then every 50 ms.
        mPXTimer.schedule(mPXTask, 1000, 50);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so startPx always creates new ones.
     */
    private void cancelPx() {
        if (mPXTimer != null) {
            mPXTimer.cancel();
        }
        if (mPXTask != null) {
            mPXTask.cancel();
        }
    }

    public void seekTo(long ms) {
        mExoPlayer.seekTo(ms);
    }

    /**
     * The callback can veto playback; when it does, neither the player nor the timers change.
     */
    public void start() {
        if (mCanPlayCallback == null || mCanPlayCallback.canPlay()) {
            if (mExoPlayer != null) {
                mExoPlayer.setPlayWhenReady(true);
                // A player already READY (resume) gets no new READY callback or first frame, so a
                // watch started here would never end.
                if (mExoPlayer.getPlaybackState() != Player.STATE_READY) {
                    startPx();
                }
                startProgressTimer();
            }
        }
    }

    public long getCurrentPosition() {
        return mExoPlayer != null ? mExoPlayer.getCurrentPosition() : 0;
    }

    /**
     * Only the progress timer stops here; a running loading watch is left as is.
     */
    public void pause() {
        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(false);
            cancelProgressTimer();
        }
    }

    public void release() {
        if (mExoPlayer != null) {
            mExoPlayer.release();
            cancelProgressTimer();
            cancelPx();
            // Clearing the listener stops any progress callback that was already posted from
            // reaching it.
            setOnProgressChangeListener(null);
        }
    }

    public Format getFormat() {
        return mExoPlayer != null ? mExoPlayer.getVideoFormat() : null;
    }

    public boolean isPlaying() {
        return mExoPlayer.isPlaying();
    }

    /**
     * Replaces the current media; playback starts only if start() has already set playWhenReady.
     */
    public void setMediaSource(String url) {
        MediaSource mediaSource = ExoMediaSourceHelper.getInstance(getContext()).getMediaSource(url);
        mExoPlayer.prepare(mediaSource);
    }

    public long getDuration() {
        return mExoPlayer != null ? mExoPlayer.getDuration() : mDuration;
    }

    /**
     * A speed of 1 is normal playback.
     */
    public void setSpeed(float speed) {
        PlaybackParameters playbackParameters = new PlaybackParameters(speed);
        mExoPlayer.setPlaybackParameters(playbackParameters);
    }

    /**
     * REPEAT_MODE_ONE restarts the current item at its end, so progress drops back below 100 and
     * onFinished can fire again.
     */
    public void setLoop(boolean loop) {
        if (loop) {
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        } else {
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
    }

    public void setCanPlayCallback(CanPlayCallback canPlayCallback) {
        mCanPlayCallback = canPlayCallback;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        mOnProgressChangeListener = onProgressChangeListener;
    }

    public void setOnVideoFinishedListener(OnVideoFinishedListener onVideoFinishedListener) {
        this.onVideoFinishedListener = onVideoFinishedListener;
    }

    public void setOnPlayStateEventListener(OnPlayStateEventListener onPlayStateEventListener) {
        this.mOnPlayStateEventListener = onPlayStateEventListener;
    }

    /**
     * Volume 0 silences the player and 1 is full volume.
     */
    public void setMute(boolean mute) {
        if (mute) {
            mExoPlayer.setVolume(0f);
        } else {
            mExoPlayer.setVolume(1f);
        }
    }

    /**
     * Runs on the Timer thread and posts the check to the main thread. After 5 s of loading,
     * onChanged(true) fires on every 50 ms tick until cancelPx runs or the first frame clears
     * mIsLoading.
     */
    private class LoadingStateTask extends TimerTask {

        @Override
        public void run() {
            post(() -> {
                if ((System.currentTimeMillis() - mStartTime) >= 5000 && mIsLoading) {
                    if (onPXChangedListener != null) {
                        onPXChangedListener.onChanged(true);
                    }
                }
            });
        }
    }

    private void onFinished() {
        if (onVideoFinishedListener != null) {
            onVideoFinishedListener.onFinished();
        }
    }

    private void onProgress(int progress) {
        if (mOnProgressChangeListener != null) {
            mOnProgressChangeListener.onProgressChange(progress);
        }
    }

    private void onCurrentPosition(long position) {
        if (mOnProgressChangeListener != null) {
            mOnProgressChangeListener.onCurrentPositionChange(position);
        }
    }

    /**
     * Cancelling first keeps a single progress timer; a second start() does not stack ticks.
     */
    public void startProgressTimer() {
        cancelProgressTimer();
        UPDATE_PROGRESS_TIMER = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        // First tick runs at once, then every 50 ms.
        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 50);
    }

    public void cancelProgressTimer() {
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (mExoPlayer == null) {
                return;
            }
            //获取当前播放的位置和进度
            post(() -> {
                long position = 0;
                int progress = 0;
                position = mExoPlayer.getCurrentPosition();
                long duration = mExoPlayer.getDuration();
                // Guards the division below when the duration is zero.
                if (duration == 0) {
                    duration = 1;
                }
                // Integer percentage, truncated: position 30000 of duration 120000 gives 25, and
                // 119999 of 120000 gives 99.
                progress = (int) (100 * position / duration);
                onProgress(progress);
                onCurrentPosition(position);
                // onFinished fires once each time progress reaches 100.
                if (progress == 100) {
                    if (!mFinishedNotified) {
                        mFinishedNotified = true;
                        onFinished();
                    }
                } else {
                    // Dropping below 100, as after a seek back or a loop, re-arms the end
                    // notification.
                    mFinishedNotified = false;
                }
            });
        }
    }

    public interface OnPlayStateEventListener {

        void onComplete();

        void onStart();

        void onLoading();
    }

    public interface OnVideoFinishedListener {
        void onFinished();
    }

    /**
     * Empty implementations, so a caller overrides only the callbacks it needs.
     */
    public static class OnPlayStateEventAdapter implements BaseVideoPlayer.OnPlayStateEventListener {

        @Override
        public void onComplete() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onLoading() {

        }

    }

    public interface OnPXChangedListener {

        void onChanged(boolean isLoading);

    }

    /**
     * Consulted on every start() call.
     */
    public interface CanPlayCallback {

        boolean canPlay();

    }

    public interface OnProgressChangeListener {

        void onProgressChange(int progress);

        void onCurrentPositionChange(long position);

    }
}
