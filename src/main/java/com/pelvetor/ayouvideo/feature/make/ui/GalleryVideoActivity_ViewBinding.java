/*
 * Connects GalleryVideoActivity's player field and its cancel and apply handlers to the inflated
 * layout. Each handler is wrapped in a debouncing click listener. unbind reverses this exactly
 * once.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.widget.player.GalleryVideoPlayer;

public class GalleryVideoActivity_ViewBinding implements Unbinder {
  private GalleryVideoActivity target;

  /**
   * Both button views are kept only so unbind can clear their listeners.
   */
  private View textCancelView;

  private View textApplyView;

  @UiThread
  public GalleryVideoActivity_ViewBinding(GalleryVideoActivity target) {
    // The decor view is the search root, so the activity's content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryVideoActivity_ViewBinding(final GalleryVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mMyExoPlayer = Utils.findRequiredViewAsType(source, R.id.my_exo_player, "field 'mMyExoPlayer'", GalleryVideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'cancelClick'");
    textCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_apply, "method 'applyClick'");
    textApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryVideoActivity target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyExoPlayer = null;

    // Removing both listeners stops the buttons from holding the activity after unbind.
    textCancelView.setOnClickListener(null);
    textCancelView = null;
    textApplyView.setOnClickListener(null);
    textApplyView = null;
  }
}
