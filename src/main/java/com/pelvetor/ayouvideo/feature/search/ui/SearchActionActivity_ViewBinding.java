/*
 * Generated view binding for SearchActionActivity: it looks up the input box, clear icon, cancel
 * text and ViewPager into the activity's fields, failing at once if any is missing from the
 * layout. The clear icon and cancel text share the activity's onClick(View), which receives the
 * tapped view so its switch on the id can tell them apart. Both clicks are debounced. unbind
 * clears the fields and detaches both listeners, and a second call throws.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class SearchActionActivity_ViewBinding implements Unbinder {
  private SearchActionActivity target;

  /**
   * The two clickable views are kept so unbind can remove their click listeners.
   */
  private View imgClearSearchAction;

  private View textCancelSearchAction;

  /**
   * Uses the window's decor view as the root, so lookups cover the whole activity layout.
   */
  public SearchActionActivity_ViewBinding(SearchActionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActionActivity_ViewBinding(final SearchActionActivity target, View source) {
    this.target = target;

    View view;
    target.editKey = Utils.findRequiredViewAsType(source, R.id.edit_key_search_action, "field 'editKey'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clear_search_action, "field 'imgClear' and method 'onClick'");
    // The same view serves as the imgClear field and the click target, so it is cast after the
    // untyped required lookup.
    target.imgClear = Utils.castView(view, R.id.img_clear_search_action, "field 'imgClear'", ImageView.class);
    imgClearSearchAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_cancel_search_action, "field 'textCancel' and method 'onClick'");
    target.textCancel = Utils.castView(view, R.id.text_cancel_search_action, "field 'textCancel'", TextView.class);
    textCancelSearchAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager_search_action_ac, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchActionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editKey = null;
    target.imgClear = null;
    target.textCancel = null;
    target.viewpager = null;

    imgClearSearchAction.setOnClickListener(null);
    imgClearSearchAction = null;
    textCancelSearchAction.setOnClickListener(null);
    textCancelSearchAction = null;
  }
}
