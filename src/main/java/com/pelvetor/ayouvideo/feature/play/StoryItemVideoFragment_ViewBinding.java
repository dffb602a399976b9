/*
 * Binds three views of a StoryItemVideoFragment, each looked up by resource id under the source
 * view, into its player, progress bar and description fields, and unbind later sets those fields
 * back to null so the fragment no longer points at the views.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.play.widget.LoadingProgressBar;
import com.pelvetor.ayouvideo.widget.player.StoryPlayPlayer;

public class StoryItemVideoFragment_ViewBinding implements Unbinder {
    private StoryItemVideoFragment target;

    public StoryItemVideoFragment_ViewBinding(StoryItemVideoFragment target, View source) {
        this.target = target;

        target.mPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayer'", StoryPlayPlayer.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressbar_video_clip, "field 'mProgress'", LoadingProgressBar.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mTvDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        StoryItemVideoFragment target = this.target;
        // Because target is nulled on the first call, a second unbind finds it null and throws, so
        // each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayer = null;
        target.mProgress = null;
        target.mTvDesc = null;
    }
}
