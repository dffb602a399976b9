/*
 * Connects BottomShareDialog to its layout: the grid is assigned to the dialog's list field, and
 * clicks on the cancel text call cancel(). unbind() undoes both and may run only once.
 */
package com.pelvetor.ayouvideo.data.share;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class BottomShareDialog_ViewBinding implements Unbinder {
  private BottomShareDialog target;

  private View cancelView;

  public BottomShareDialog_ViewBinding(BottomShareDialog target) {
    // Without an explicit root, views are searched for in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BottomShareDialog_ViewBinding(final BottomShareDialog target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing, so a layout lacking either view fails at
    // bind time.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerview_share, "field 'mListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    BottomShareDialog target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
