/*
 * Connects HomeFragment's five view fields to views found by id under the given root view, and
 * sets them back to null on unbind. Utils.findRequiredViewAsType throws if a view is missing or
 * has the wrong type, so the layout must contain every id listed here. After unbind, the
 * fragment's fields are null, which its network callbacks allow for.
 */
package com.pelvetor.ayouvideo.feature.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerivew_home, "field 'mListView'", RecyclerView.class);
    target.mTexRefresh = Utils.findRequiredViewAsType(source, R.id.id_error_retry_view, "field 'mTexRefresh'", TextView.class);
    target.linearNetError = Utils.findRequiredViewAsType(source, R.id.id_no_network_retry_view, "field 'linearNetError'", LinearLayout.class);
    target.imgNoData = Utils.findRequiredViewAsType(source, R.id.img_no_data_show, "field 'imgNoData'", ImageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.linear_progress_home, "field 'mLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails here, because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated call fail at once rather than run
    // twice.
    this.target = null;

    target.mListView = null;
    target.mTexRefresh = null;
    target.linearNetError = null;
    target.imgNoData = null;
    target.mLoading = null;
  }
}
