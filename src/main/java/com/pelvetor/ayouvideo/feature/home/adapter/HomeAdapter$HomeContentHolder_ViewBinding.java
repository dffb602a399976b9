/*
 * Fills a HomeContentHolder's title, subtitle and nested list fields from the row view, and sets
 * them back to null on unbind. Each lookup uses findRequiredViewAsType, which throws when the id
 * is absent or the view has another type, so the content row layout must hold all three views.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class HomeAdapter$HomeContentHolder_ViewBinding implements Unbinder {
  private HomeAdapter.HomeContentHolder target;

  public HomeAdapter$HomeContentHolder_ViewBinding(HomeAdapter.HomeContentHolder target,
      View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title_home, "field 'textTitle'", TextView.class);
    target.textSubTitle = Utils.findRequiredViewAsType(source, R.id.text_subtitle_home, "field 'textSubTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerview_home, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeAdapter.HomeContentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above trips on any later call.
    this.target = null;

    target.textTitle = null;
    target.textSubTitle = null;
    target.listView = null;
  }
}
