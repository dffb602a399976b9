/*
 * Wires a SearchLabelHolder to the views of one inflated search label row and releases them later.
 * The constructor looks up five child views by id and stores them in the holder's fields. Clicks
 * on the root layout and on the subscribe text both go to the holder's single onClick(View), which
 * tells them apart by id. unbind reverses all of this and may run only once.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchLabelAdapter$SearchLabelHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a repeat call is detected.
   */
  private SearchLabelAdapter.SearchLabelHolder target;

  /**
   * Kept only so unbind can detach the listener; the holder holds the same view as rootView.
   */
  private View rootLayoutClickView;

  private View subscribeClickView;

  @UiThread
  public SearchLabelAdapter$SearchLabelHolder_ViewBinding(final SearchLabelAdapter.SearchLabelHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the row layout lacks
    // this id, so a renamed id fails here at bind time.
    view = Utils.findRequiredView(source, R.id.constraint_root_sli, "field 'rootView' and method 'onClick'");
    target.rootView = Utils.castView(view, R.id.constraint_root_sli, "field 'rootView'", ConstraintLayout.class);
    rootLayoutClickView = view;
    // The debouncing listener drops rapid repeat clicks before they reach the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon_sli, "field 'imgIcon'", CircleImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title_sli, "field 'textTitle'", TextView.class);
    target.textCount = Utils.findRequiredViewAsType(source, R.id.text_count_sli, "field 'textCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_subscribe_sli, "field 'textSubscribe' and method 'onClick'");
    target.textSubscribe = Utils.castView(view, R.id.text_subscribe_sli, "field 'textSubscribe'", TextView.class);
    subscribeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchLabelAdapter.SearchLabelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.imgIcon = null;
    target.textTitle = null;
    target.textCount = null;
    target.textSubscribe = null;

    // Removing the listeners drops each view's reference to the holder.
    rootLayoutClickView.setOnClickListener(null);
    rootLayoutClickView = null;
    subscribeClickView.setOnClickListener(null);
    subscribeClickView = null;
  }
}
