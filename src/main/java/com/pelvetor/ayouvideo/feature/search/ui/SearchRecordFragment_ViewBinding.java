/*
 * Sets SearchRecordFragment's list, history container and flow layout fields to their views in the
 * inflated layout, and sends clicks on the delete icon to the fragment's onClick.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.widget.floatlayout.ZFlowLayout;

public class SearchRecordFragment_ViewBinding implements Unbinder {
  private SearchRecordFragment target;

  /**
   * The delete icon is kept so that unbind can detach its click listener.
   */
  private View imgDeleteSearchRecordView;

  public SearchRecordFragment_ViewBinding(final SearchRecordFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerview_search_record, "field 'mListView'", RecyclerView.class);
    target.relativeRecord = Utils.findRequiredViewAsType(source, R.id.relative_history_search_record, "field 'relativeRecord'", RelativeLayout.class);
    target.mZl_search_history = Utils.findRequiredViewAsType(source, R.id.flow_layout_search_record, "field 'mZl_search_history'", ZFlowLayout.class);
    // The lookup throws if the layout has no view with this id; the message names the onClick
    // method it serves.
    view = Utils.findRequiredView(source, R.id.img_delete_search_record, "method 'onClick'");
    imgDeleteSearchRecordView = view;
    // The debouncing listener drops extra clicks that arrive while one is being handled, so a
    // quick double tap opens the dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchRecordFragment target = this.target;
    // target is set to null first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.relativeRecord = null;
    target.mZl_search_history = null;

    // Removing the listener stops the icon from keeping a reference to the fragment after unbind.
    imgDeleteSearchRecordView.setOnClickListener(null);
    imgDeleteSearchRecordView = null;
  }
}
