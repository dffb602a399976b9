/*
 * Connects a SearchRecordHotHolder to the keyword text view of one hot search row. Clicks on it go
 * to the holder's no-argument onClick, and unbind undoes both.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class SearchRecordHotAdapter$SearchRecordHotHolder_ViewBinding implements Unbinder {
  private SearchRecordHotAdapter.SearchRecordHotHolder target;

  private View textKeyClickView;

  @UiThread
  public SearchRecordHotAdapter$SearchRecordHotHolder_ViewBinding(
      final SearchRecordHotAdapter.SearchRecordHotHolder target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the row layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.text_key_search_hot_item, "field 'textKey' and method 'onClick'");
    target.textKey = Utils.castView(view, R.id.text_key_search_hot_item, "field 'textKey'", TextView.class);
    textKeyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchRecordHotAdapter.SearchRecordHotHolder target = this.target;
    // unbind may run once; a null target marks a release that has already finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textKey = null;

    // Clearing the listener frees the view's reference to the holder.
    textKeyClickView.setOnClickListener(null);
    textKeyClickView = null;
  }
}
