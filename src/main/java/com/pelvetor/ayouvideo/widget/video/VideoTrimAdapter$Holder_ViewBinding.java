/*
 * Connects VideoTrimAdapter.Holder's imgThumb field to the img_thumb_video view inside the item
 * view. unbind clears both the field and the stored holder, so a second call throws
 * IllegalStateException.
 */
package com.pelvetor.ayouvideo.widget.video;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class VideoTrimAdapter$Holder_ViewBinding implements Unbinder {
  private VideoTrimAdapter.Holder target;

  public VideoTrimAdapter$Holder_ViewBinding(VideoTrimAdapter.Holder target, View source) {
    this.target = target;

    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb_video, "field 'imgThumb'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoTrimAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
  }
}
