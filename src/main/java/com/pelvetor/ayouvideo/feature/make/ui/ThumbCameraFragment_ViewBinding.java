/*
 * Wires the add-thumb text in a ThumbCameraFragment view tree to the fragment's addThumb method,
 * and undoes that wiring in unbind. The view is kept here only so its listener can be removed
 * later.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class ThumbCameraFragment_ViewBinding implements Unbinder {

  private ThumbCameraFragment target;

  private View addThumbView;

  public ThumbCameraFragment_ViewBinding(final ThumbCameraFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_add_thumb, "method 'addThumb'");
    addThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addThumb();
      }
    });
  }

  @Override
  public void unbind() {
    ThumbCameraFragment target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    addThumbView.setOnClickListener(null);
    addThumbView = null;
  }
}
