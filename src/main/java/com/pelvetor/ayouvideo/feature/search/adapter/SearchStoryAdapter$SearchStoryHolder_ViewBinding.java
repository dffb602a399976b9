/*
 * Binds a SearchStoryHolder to the ten child views of one story search row. Clicks from three
 * views (the menu icon, the share icon and the row's root layout) go to the holder's
 * onClick(View). The root layout is looked up only for its listener and is stored in no holder
 * field. unbind clears the ten fields and the three listeners, and a second call throws.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class SearchStoryAdapter$SearchStoryHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeat call is detected.
   */
  private SearchStoryAdapter.SearchStoryHolder target;

  /**
   * The three click views are kept only so unbind can detach their listeners.
   */
  private View menuClickView;

  private View shareClickView;

  private View linearRootClickView;

  @UiThread
  public SearchStoryAdapter$SearchStoryHolder_ViewBinding(final SearchStoryAdapter.SearchStoryHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if the row layout has no view with that id and type.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover_ssi, "field 'imgCover'", ImageView.class);
    target.textStep = Utils.findRequiredViewAsType(source, R.id.text_step_count_ssi, "field 'textStep'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title_ssi, "field 'textTitle'", TextView.class);
    target.textAuthor = Utils.findRequiredViewAsType(source, R.id.text_author_ssi, "field 'textAuthor'", TextView.class);
    target.skipCount = Utils.findRequiredViewAsType(source, R.id.text_skip_count_ssi, "field 'skipCount'", TextView.class);
    target.textGreatCount = Utils.findRequiredViewAsType(source, R.id.text_great_count_ssi, "field 'textGreatCount'", TextView.class);
    target.textCollectCount = Utils.findRequiredViewAsType(source, R.id.text_collect_count_ssi, "field 'textCollectCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_menu_ssi, "field 'imgMenu' and method 'onClick'");
    target.imgMenu = Utils.castView(view, R.id.img_menu_ssi, "field 'imgMenu'", ImageView.class);
    menuClickView = view;
    // Rapid repeat clicks are filtered here. The same holder method serves all three views and
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_dialog_share_ssi, "field 'imgShare' and method 'onClick'");
    target.imgShare = Utils.castView(view, R.id.img_dialog_share_ssi, "field 'imgShare'", ImageView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.frameCover = Utils.findRequiredViewAsType(source, R.id.frame_cover_ssi, "field 'frameCover'", FrameLayout.class);
    // Only the listener needs this view, so no cast or field assignment follows.
    view = Utils.findRequiredView(source, R.id.linear_root_ssi, "method 'onClick'");
    linearRootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchStoryAdapter.SearchStoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.textStep = null;
    target.textTitle = null;
    target.textAuthor = null;
    target.skipCount = null;
    target.textGreatCount = null;
    target.textCollectCount = null;
    target.imgMenu = null;
    target.imgShare = null;
    target.frameCover = null;

    // Detaching the listeners drops each view's reference to the holder.
    menuClickView.setOnClickListener(null);
    menuClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    linearRootClickView.setOnClickListener(null);
    linearRootClickView = null;
  }
}
