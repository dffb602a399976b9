/*
 * Binds the views of one theme-label row to the fields of its holder, and sends clicks on the
 * subscribe text and on the row root to the holder's onClick. The constructor looks up each
 * required view by id in source, and fails if one is missing or has the wrong type. It keeps the
 * two clickable views so that unbind can detach their listeners later. unbind nulls every field it
 * set, and it may run only once, because a second call finds target null and throws.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class ThemeLabelAdapter$ThemeLabelHolder_ViewBinding implements Unbinder {
  private ThemeLabelAdapter.ThemeLabelHolder target;

  /**
   * Kept only so that unbind can remove the click listener set on the subscribe text.
   */
  private View subscribeStateView;

  private View rootView;

  @UiThread
  public ThemeLabelAdapter$ThemeLabelHolder_ViewBinding(final ThemeLabelAdapter.ThemeLabelHolder target,
                                                        View source) {
    this.target = target;

    View view;
    target.frameBorder = Utils.findRequiredViewAsType(source, R.id.frame_icon_tli, "field 'frameBorder'", FrameLayout.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.img_state_icon_tli, "field 'imgState'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon_tli, "field 'imgIcon'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title_tli, "field 'textTitle'", TextView.class);
    target.textCount = Utils.findRequiredViewAsType(source, R.id.text_count_tli, "field 'textCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_subscribe_state_tli, "field 'textSubscribe' and method 'onClick'");
    target.textSubscribe = Utils.castView(view, R.id.text_subscribe_state_tli, "field 'textSubscribe'", TextView.class);
    subscribeStateView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before it forwards one to the
    // holder's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The row root gets no field; it is bound only for its click, which goes to the same onClick,
    // and that method tells the two views apart by id.
    view = Utils.findRequiredView(source, R.id.constraint_root_tli, "method 'onClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ThemeLabelAdapter.ThemeLabelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above instead of touching
    // views again.
    this.target = null;

    target.frameBorder = null;
    target.imgState = null;
    target.imgIcon = null;
    target.textTitle = null;
    target.textCount = null;
    target.textSubscribe = null;

    subscribeStateView.setOnClickListener(null);
    subscribeStateView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
