/*
 * Looks up the activity's background frame and pager in the window's views and assigns them to its
 * fields; unbind clears them again. A missing view or one of the wrong type fails binding.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouui.viewpager.NoAnimViewPager;
import com.pelvetor.ayouvideo.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  public CommentActivity_ViewBinding(CommentActivity target) {
    // With no source view, lookups search the activity's whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    target.relativeBg = Utils.findRequiredViewAsType(source, R.id.frame_background_comment, "field 'relativeBg'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_evaluate, "field 'mViewPager'", NoAnimViewPager.class);
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind throws, because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeBg = null;
    target.mViewPager = null;
  }
}
