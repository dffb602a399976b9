/*
 * Connects CaptureActivity's annotated view fields and back-button handler to the inflated layout,
 * and undoes that in unbind. The one-argument constructor delegates with the window's decor view
 * as root. The two-argument constructor finds each view by id, failing when a required one is
 * missing. It also wraps navBack in a debouncing click listener.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouui.view.MediaRecordProgress;
import com.pelvetor.ayouvideo.R;

/**
 * Binds views by id onto the activity fields and wires the back button. navBackView is kept only so
 * unbind can clear its listener.
 */
public class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  private View navBackView;

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target) {
    // Views are searched under the decor view, so the activity's layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptureActivity_ViewBinding(final CaptureActivity target, View source) {
    this.target = target;

    View view;
    target.mIconGallery = Utils.findRequiredViewAsType(source, R.id.icon_record_gallery, "field 'mIconGallery'", ImageView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    target.mCameraFacingIcon = Utils.findRequiredViewAsType(source, R.id.icon_record_turn, "field 'mCameraFacingIcon'", ImageView.class);
    target.mMediaRecordProgress = Utils.findRequiredViewAsType(source, R.id.media_record_progress, "field 'mMediaRecordProgress'", MediaRecordProgress.class);
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'navBack'");
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptureActivity target = this.target;
    // unbind can succeed only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before fields are cleared, so the guard above trips on any repeat call.
    this.target = null;

    target.mIconGallery = null;
    target.surfaceView = null;
    target.mCameraFacingIcon = null;
    target.mMediaRecordProgress = null;

    // Clearing the listener drops the reference from the back button to the activity.
    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
