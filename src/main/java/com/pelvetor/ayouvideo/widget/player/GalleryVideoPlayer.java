/*
 * Shows a video with a seek bar that seeks by percentage of the duration, a play icon that toggles
 * playback, and a horizontal strip of thumbnails below it. Each call to setMediaSource passes the
 * source to the base player and then starts extracting THUMB_COUNT frames in the background,
 * adding each bitmap to the adapter as it is emitted. onSizeChanged splits the view width evenly
 * between those thumbnails, so the strip spans the width.
 */
package com.pelvetor.ayouvideo.widget.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.util.MediaFileUtils;
import com.pelvetor.ayouvideo.widget.video.VideoTrimUtils;
import com.pelvetor.ayouvideo.widget.video.VideoTrimmerAdapter;

public class GalleryVideoPlayer extends BaseVideoPlayer implements View.OnClickListener {

    private ImageView mIvPlay;
    /**
     * Used both as the number of frames requested and as the divisor for each thumbnail's width.
     */
    private static final int THUMB_COUNT = 20;

    private VideoTrimmerAdapter mVideoTrimmerAdapter;

    public GalleryVideoPlayer(Context context) {
        this(context, null);
    }

    public GalleryVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ((SeekBar) findViewById(R.id.seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mExoPlayer != null) {
                    // Progress is treated as a percent of the duration; for example, a 60000 ms
                    // clip at progress 25 seeks to 60000 * 25 / 100 = 15000 ms. Multiplying before
                    // dividing keeps whole-millisecond precision.
                    mExoPlayer.seekTo(mExoPlayer.getDuration() * progress / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused as soon as a drag starts, and dragging ends without resuming
                // it.
                pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mVideoTrimmerAdapter = new VideoTrimmerAdapter();
        recyclerView.setAdapter(mVideoTrimmerAdapter);

        mIvPlay = findViewById(R.id.icon_video_play);
        mIvPlay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.icon_video_play){
            toggleVideoPlay();
        }
    }

    private void toggleVideoPlay() {
        if (mExoPlayer == null) {
            // With no player, only the icon is reset to the play image.
            updatePlayIcon();
            return;
        }
        if (mExoPlayer.isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    private void updatePlayIcon(){
        mIvPlay.setImageResource(R.drawable.icon_video_play);
    }

    @Override
    public void setMediaSource(String source) {
        super.setMediaSource(source);
        getThumbList(source);
    }

    private void getThumbList(String source) {

        // Set thumbnail image size
        int rangeWidth = 150;
        int rangeHeight = 300;
        // Frames are requested with the duration read from the file. Each emitted bitmap is
        // appended to the adapter in emission order, and completion is ignored.
        VideoTrimUtils.shootVideoThumbInBackground(source, THUMB_COUNT, MediaFileUtils.getMediaDuration(source), rangeWidth, rangeHeight, new VideoTrimUtils.OnEmitBitmapCallback<Bitmap>() {
            @Override
            public void onEmitBitmap(Bitmap bitmap) {
                mVideoTrimmerAdapter.addBitmaps(bitmap);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division drops any remainder; for example, 1010 px / 20 gives items 50 px wide
        // and leaves 10 px unused.
        int itemWidth = w/THUMB_COUNT;
        mVideoTrimmerAdapter.setItemWidth(itemWidth);
    }

    @Override
    public int getLayoutId() {
        return R.layout.exo_player_gallery;
    }
}
