/*
 * Connects WorkFragment's annotated view fields to the views in its inflated layout and clears
 * them again. The constructor looks up each id under source, checks its type and assigns it to the
 * matching field. unbind nulls those same six fields and may run only once.
 */
package com.pelvetor.ayouvideo.feature.home.ui.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WorkFragment_ViewBinding implements Unbinder {
  private WorkFragment target;

  public WorkFragment_ViewBinding(WorkFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an id is missing or the view has
    // another type, so a layout mismatch shows up at bind time.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerview_list_work_fragment, "field 'mListView'", RecyclerView.class);
    target.linearNetError = Utils.findRequiredViewAsType(source, R.id.id_no_network_retry_view, "field 'linearNetError'", LinearLayout.class);
    target.linearNoData = Utils.findRequiredViewAsType(source, R.id.linear_no_data_work_fragment, "field 'linearNoData'", LinearLayout.class);
    target.textRefresh = Utils.findRequiredViewAsType(source, R.id.id_error_retry_view, "field 'textRefresh'", TextView.class);
    target.linearLoading = Utils.findRequiredViewAsType(source, R.id.linear_progress_work_fragment, "field 'linearLoading'", LinearLayout.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_work_fragment, "field 'mRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WorkFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing, because target was cleared by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops references to the old views; WorkFragment code that runs later,
    // such as its mRefresh null checks, sees null.
    target.mListView = null;
    target.linearNetError = null;
    target.linearNoData = null;
    target.textRefresh = null;
    target.linearLoading = null;
    target.mRefresh = null;
  }
}
