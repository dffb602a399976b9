/*
 * Looks up the activity's cover ImageView by id, under either a given root view or the window's
 * decor view, and stores it in mImageCover. unbind sets the field back to null.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class StoryPlayActivity_ViewBinding implements Unbinder {
    private StoryPlayActivity target;

    public StoryPlayActivity_ViewBinding(StoryPlayActivity target) {
        // With no root given, the lookup searches the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public StoryPlayActivity_ViewBinding(StoryPlayActivity target, View source) {
        this.target = target;

        target.mImageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mImageCover'", ImageView.class);
    }

    @Override
    public void unbind() {
        StoryPlayActivity target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageCover = null;
    }
}
