/*
 * Player view that uses the playback layout and enables looping at construction, so a previewed
 * clip restarts at its end instead of stopping.
 */
package com.pelvetor.ayouvideo.widget.player;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvetor.ayouvideo.R;

public class PreViewPlayer extends BaseVideoPlayer {

    public PreViewPlayer(Context context) {
        this(context, null);
    }

    public PreViewPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreViewPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLoop(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.exo_player_play;
    }
}
