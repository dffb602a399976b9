/*
 * Finds the label TextView by id in the item view, stores it in the holder, and sends debounced
 * clicks on it to the holder's onClick; unbind undoes both steps once.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class RelativeLabelAdapter$RelativeLabelHolder_ViewBinding implements Unbinder {
  private RelativeLabelAdapter.RelativeLabelHolder target;

  private View textMainRelativeThemeItemView;

  public RelativeLabelAdapter$RelativeLabelHolder_ViewBinding(
      final RelativeLabelAdapter.RelativeLabelHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_main_relative_theme_item, "field 'textLabel' and method 'onClick'");
    target.textLabel = Utils.castView(view, R.id.text_main_relative_theme_item, "field 'textLabel'", TextView.class);
    // Kept so that unbind can later remove the click listener from the same view.
    textMainRelativeThemeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RelativeLabelAdapter.RelativeLabelHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textLabel = null;

    // Removing the listener stops clicks from reaching the holder after its field is cleared.
    textMainRelativeThemeItemView.setOnClickListener(null);
    textMainRelativeThemeItemView = null;
  }
}
