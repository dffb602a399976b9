/*
 * Looks up the GIF fragment's image, caption and progress bar by id under the given root and
 * stores them in the fragment's fields. unbind clears those fields and succeeds only once; a
 * second call throws IllegalStateException. There are no click listeners, so clearing the fields
 * is all it has to do.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class StoryItemGifFragment_ViewBinding implements Unbinder {
  private StoryItemGifFragment target;

  public StoryItemGifFragment_ViewBinding(StoryItemGifFragment target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mTvDesc'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.border_progress_photo, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    StoryItemGifFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTvDesc = null;
    target.mProgress = null;
  }
}
