/*
 * Wires the three toolbar fields of ToolbarActivity to views found by id, and sets them back to
 * null on unbind.
 */
package com.pelvetor.ayouvideo.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class ToolbarActivity_ViewBinding implements Unbinder {
  private ToolbarActivity target;

  public ToolbarActivity_ViewBinding(ToolbarActivity target) {
    // With no root view given, the search runs over the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ToolbarActivity_ViewBinding(ToolbarActivity target, View source) {
    this.target = target;

    // These are required lookups, so a missing id or a view of the wrong type fails here during
    // binding rather than at first use.
    target.mNavBack = Utils.findRequiredViewAsType(source, R.id.nav_back, "field 'mNavBack'", ImageView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.title_actionbar, "field 'mToolbarTitle'", TextView.class);
    target.mActionbarLine = Utils.findRequiredView(source, R.id.line_actionbar, "field 'mActionbarLine'");
  }

  @Override
  public void unbind() {
    ToolbarActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavBack = null;
    target.mToolbarTitle = null;
    target.mActionbarLine = null;
  }
}
