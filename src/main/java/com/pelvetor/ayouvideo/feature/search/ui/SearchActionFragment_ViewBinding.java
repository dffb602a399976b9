/*
 * Generated view binding that looks up the tab strip and nested ViewPager of SearchActionFragment,
 * failing if either is missing, and clears both fields on unbind.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.google.android.material.tabs.TabLayout;

public class SearchActionFragment_ViewBinding implements Unbinder {
  private SearchActionFragment target;

  public SearchActionFragment_ViewBinding(SearchActionFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_type_search_action, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_search_action, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchActionFragment target = this.target;
    // A second unbind throws since the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.mViewPager = null;
  }
}
