/*
 * Shows a single VideoView screen: onCreate only inflates the layout, while initVideoView binds
 * the view and wires playback so the player starts as soon as it is prepared and is set to loop.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvetor.ayouvideo.R;

public class LocalVideoPlayActivity extends AppCompatActivity {

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_play);
    }

    private void initVideoView() {
        mVideoView = findViewById(R.id.videoView);
        mVideoView.setVideoPath("");
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
        });

        // On completion the path is set again and playback restarts, a second route back to the
        // start besides looping.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mVideoView.setVideoPath("");
                mVideoView.start();
            }
        });
    }

}
