/*
 * Binds the fragment's recycler view field from the inflated layout and clears it again on unbind.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class SearchTipsFragment_ViewBinding implements Unbinder {
  private SearchTipsFragment target;

  @UiThread
  public SearchTipsFragment_ViewBinding(SearchTipsFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a RecyclerView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerview_search_tips, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTipsFragment target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
