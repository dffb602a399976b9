/*
 * Player view that loops the clip and keeps a thumbnail image over it until playback starts. A
 * player listener hides the thumbnail once the player is ready with playWhenReady set, and shows
 * it again on a playback error. getImageThumb gives callers the thumbnail view so they can fill
 * it.
 */
package com.pelvetor.ayouvideo.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelvetor.ayouvideo.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

public class StoryPlayPlayer extends BaseVideoPlayer {

    private static final String TAG = "StoryPlayPlayer";
    /**
     * Field initializers run after the superclass constructor returns, so this lookup happens only
     * after BaseVideoPlayer has finished constructing.
     */
    private ImageView mImageThumb = findViewById(R.id.image_thumb);

    public StoryPlayPlayer(Context context) {
        this(context, null);
    }

    public StoryPlayPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryPlayPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLoop(true);

        // Requires the base constructor to have created mExoPlayer; otherwise this line throws.
        mExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The thumbnail stays visible while the player is buffering or paused, and is
                // hidden only when it is ready and set to play.
                if (playbackState==Player.STATE_READY && playWhenReady){
                    mImageThumb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                mImageThumb.setVisibility(VISIBLE);
            }
        });
    }

    public ImageView getImageThumb() {
        return mImageThumb;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exo_player_play;
    }
}
