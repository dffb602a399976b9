/*
 * Player view that uses the edit layout and otherwise keeps the base player's construction
 * unchanged, with no looping or listeners added.
 */
package com.pelvetor.ayouvideo.widget.player;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvetor.ayouvideo.R;

public class VideoEditPlayer extends BaseVideoPlayer {

    public VideoEditPlayer(Context context) {
        this(context, null);
    }

    public VideoEditPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.exo_player_edit;
    }
}
