/*
 * Links PickVideoActivity.mListView to its RecyclerView by id and clears it again on unbind.
 */
package com.pelvetor.ayouvideo.feature.gallery;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class PickVideoActivity_ViewBinding implements Unbinder {
  private PickVideoActivity target;

  @UiThread
  public PickVideoActivity_ViewBinding(PickVideoActivity target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickVideoActivity_ViewBinding(PickVideoActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or the view found is not a RecyclerView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerview_pick_video, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickVideoActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
