/*
 * Looks up the photo fragment's image, caption and LoadingProgressBar by id under the given root
 * and stores them in the fragment's fields. unbind nulls those fields and can succeed only once. A
 * repeated call throws IllegalStateException because the target has already been cleared.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.play.widget.LoadingProgressBar;

public class StoryItemPhotoFragment_ViewBinding implements Unbinder {
  private StoryItemPhotoFragment target;

  public StoryItemPhotoFragment_ViewBinding(StoryItemPhotoFragment target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'mTvDesc'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.border_progress_photo, "field 'mProgress'", LoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    StoryItemPhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTvDesc = null;
    target.mProgress = null;
  }
}
