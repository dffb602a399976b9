/*
 * Sets SearchLabelFragment's four view fields to the views with the matching ids in the inflated
 * layout, and sets them back to null on unbind.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchLabelFragment_ViewBinding implements Unbinder {
  private SearchLabelFragment target;

  public SearchLabelFragment_ViewBinding(SearchLabelFragment target, View source) {
    this.target = target;

    // Each required lookup throws if source has no view with that id or if the view has another
    // type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_search_label, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerview_search_label, "field 'mListView'", RecyclerView.class);
    target.linearNoData = Utils.findRequiredViewAsType(source, R.id.linear_no_data_search_label, "field 'linearNoData'", LinearLayout.class);
    target.linearLoading = Utils.findRequiredViewAsType(source, R.id.linear_progress_search_label, "field 'linearLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchLabelFragment target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mListView = null;
    target.linearNoData = null;
    target.linearLoading = null;
  }
}
