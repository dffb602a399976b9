/*
 * Generated view binding for NewSearchRecordFragment: the constructor looks up the three required
 * views into the fragment's fields and routes taps on the delete icon to onClick through a
 * debouncing listener; unbind reverses this and may run only once.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.widget.floatlayout.FlowRecordLayout;

public class NewSearchRecordFragment_ViewBinding implements Unbinder {
  private NewSearchRecordFragment target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View imgDeleteSearchRecord;

  public NewSearchRecordFragment_ViewBinding(final NewSearchRecordFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerview_search_record, "field 'mListView'", RecyclerView.class);
    target.relativeRecord = Utils.findRequiredViewAsType(source, R.id.relative_history_search_record, "field 'relativeRecord'", RelativeLayout.class);
    target.mZFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout_search_record, "field 'mZFlowLayout'", FlowRecordLayout.class);
    view = Utils.findRequiredView(source, R.id.img_delete_search_record, "method 'onClick'");
    imgDeleteSearchRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewSearchRecordFragment target = this.target;
    // A second unbind fails fast because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.relativeRecord = null;
    target.mZFlowLayout = null;

    imgDeleteSearchRecord.setOnClickListener(null);
    imgDeleteSearchRecord = null;
  }
}
