/*
 * Wires a StoryItemIndicatorAdapter.Holder to its item view by looking up the thumbnail, the
 * position label and the border progress view by id into the holder's fields. unbind nulls those
 * fields and forgets the holder, and a second unbind throws because the holder is already gone.
 */
package com.pelvetor.ayouvideo.feature.play.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.widget.video.StoryClipBorderProgress;

import de.hdodenhof.circleimageview.CircleImageView;

public class StoryItemIndicatorAdapter$Holder_ViewBinding implements Unbinder {
  private StoryItemIndicatorAdapter.Holder target;

  public StoryItemIndicatorAdapter$Holder_ViewBinding(StoryItemIndicatorAdapter.Holder target,
      View source) {
    this.target = target;

    target.mImageThumb = Utils.findRequiredViewAsType(source, R.id.icon_thumb, "field 'mImageThumb'", CircleImageView.class);
    target.mTextPosition = Utils.findRequiredViewAsType(source, R.id.text_position, "field 'mTextPosition'", TextView.class);
    // This lookup requires the border view to be a StoryClipBorderProgress, even though its id is
    // the same one NewIndicatorAdapter binds as a LoadingProgressBar.
    target.mBorderProgress = Utils.findRequiredViewAsType(source, R.id.border_progress, "field 'mBorderProgress'", StoryClipBorderProgress.class);
  }

  @Override
  public void unbind() {
    StoryItemIndicatorAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageThumb = null;
    target.mTextPosition = null;
    target.mBorderProgress = null;
  }
}
