/*
 * Connects an uploading-story cell's holder to its progress bar, cover image, title and progress
 * text, each looked up by id in the item view passed to the constructor, and releases all four in
 * unbind.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class UserPostAdapter$UploadStoryInfoHolder_ViewBinding implements Unbinder {
  private UserPostAdapter.UploadStoryInfoHolder target;

  public UserPostAdapter$UploadStoryInfoHolder_ViewBinding(
      UserPostAdapter.UploadStoryInfoHolder target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_upload, "field 'mProgressBar'", ProgressBar.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mIvCover'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTvTitle'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'mTvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    UserPostAdapter.UploadStoryInfoHolder target = this.target;
    // The holder reference is cleared before its fields, so this check turns any second unbind
    // into an IllegalStateException rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvProgress = null;
  }
}
