/*
 * Wires a GalleryVideoHolder to its row views. It sets textDuration and imgThumb by id and routes
 * clicks on the frame view to the holder's onClick. The frame view is kept in a field so that
 * unbind can detach the listener as well as null the holder's fields.
 */
package com.pelvetor.ayouvideo.feature.gallery.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class GalleryVideoAdapter$GalleryVideoHolder_ViewBinding implements Unbinder {
  private GalleryVideoAdapter.GalleryVideoHolder target;

  private View frameGalleryVideoView;

  @UiThread
  public GalleryVideoAdapter$GalleryVideoHolder_ViewBinding(final GalleryVideoAdapter.GalleryVideoHolder target, View source) {
    this.target = target;

    View view;
    target.textDuration = Utils.findRequiredViewAsType(source, R.id.text_duration_gallery_video, "field 'textDuration'", TextView.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb_gallery_video, "field 'imgThumb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.frame_gallery_video, "method 'onClick'");
    frameGalleryVideoView = view;
    // Debounced so that a quick double tap does not call onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryVideoAdapter.GalleryVideoHolder target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDuration = null;
    target.imgThumb = null;

    frameGalleryVideoView.setOnClickListener(null);
    frameGalleryVideoView = null;
  }
}
