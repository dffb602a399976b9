/*
 * Looks up the cover image and the loading bar of a ThumbPreviewFragment by id and stores them in
 * its fields. unbind sets both fields to null, which is why the fragment's async callbacks check
 * mLoading before using it.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.play.widget.LoadingProgressBar;

import pl.droidsonroids.gif.GifImageView;

public class ThumbPreviewFragment_ViewBinding implements Unbinder {

  private ThumbPreviewFragment target;

  public ThumbPreviewFragment_ViewBinding(ThumbPreviewFragment target, View source) {
    this.target = target;

    target.mImageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mImageCover'", GifImageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.rotateloading_preview, "field 'mLoading'", LoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    ThumbPreviewFragment target = this.target;
    // Throws on a second unbind, because the first unbind already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageCover = null;
    target.mLoading = null;
  }
}
