/*
 * Routes taps on the search cell's cover to SearchHolder.onClick through a debouncing listener. It
 * assigns no field; the holder finds imgCover itself. The view is kept only so unbind can remove
 * the listener, and unbind clears target first, so a second call throws.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class SearchAdapter$SearchHolder_ViewBinding implements Unbinder {
  private SearchAdapter.SearchHolder target;

  private View imgCoverSearch;

  public SearchAdapter$SearchHolder_ViewBinding(final SearchAdapter.SearchHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_cover_search, "method 'onClick'");
    imgCoverSearch = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imgCoverSearch.setOnClickListener(null);
    imgCoverSearch = null;
  }
}
