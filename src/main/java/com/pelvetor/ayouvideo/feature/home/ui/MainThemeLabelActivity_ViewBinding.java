/*
 * Connects MainThemeLabelActivity's annotated fields and its onClick method to its views. The
 * constructor looks up each view by id, casts it to the field's type and stores it, and gives the
 * back, share and subscribe views a debouncing listener that forwards to target.onClick. It keeps
 * the activity and the three clickable views so unbind can later clear every field and detach the
 * listeners. Binding needs the layout to exist already, and unbind may run only once.
 */
package com.pelvetor.ayouvideo.feature.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouui.viewpager.NoAnimViewPager;
import com.pelvetor.ayouvideo.R;
import com.google.android.material.tabs.TabLayout;

public class MainThemeLabelActivity_ViewBinding implements Unbinder {
  private MainThemeLabelActivity target;

  private View imgBackClickView;

  private View imgShareClickView;

  private View textSubscribeClickView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public MainThemeLabelActivity_ViewBinding(MainThemeLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing view or one of the wrong type throws, with the quoted field text in the message.
   */
  public MainThemeLabelActivity_ViewBinding(final MainThemeLabelActivity target, View source) {
    this.target = target;

    target.frameBg = Utils.findRequiredViewAsType(source, R.id.frame_theme_label, "field 'frameBg'", FrameLayout.class);
    target.frameBorder = Utils.findRequiredViewAsType(source, R.id.frame_icon_tlm, "field 'frameBorder'", FrameLayout.class);
    // Reused for each clickable view: the raw view is kept for unbind, then cast into the target
    // field.
    View view;
    view = Utils.findRequiredView(source, R.id.img_back_tlm, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back_tlm, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    // DebouncingOnClickListener drops a click that follows too closely on another, so a double tap
    // does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share_tlm, "field 'imgShare' and method 'onClick'");
    target.imgShare = Utils.castView(view, R.id.img_share_tlm, "field 'imgShare'", ImageView.class);
    imgShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon_tlm, "field 'imgIcon'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title_tlm, "field 'textTitle'", TextView.class);
    target.textCount = Utils.findRequiredViewAsType(source, R.id.text_count_tlm, "field 'textCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_subscribe_tlm, "field 'textSubscribe' and method 'onClick'");
    target.textSubscribe = Utils.castView(view, R.id.text_subscribe_tlm, "field 'textSubscribe'", TextView.class);
    textSubscribeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_type_tlm, "field 'mListView'", RecyclerView.class);
    target.linearRelativeBar = Utils.findRequiredViewAsType(source, R.id.linear_relative_tlm, "field 'linearRelativeBar'", LinearLayout.class);
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tablayout_tlm, "field 'mTabTitle'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_tlm, "field 'mViewPager'", NoAnimViewPager.class);
  }

  @Override
  public void unbind() {
    MainThemeLabelActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameBg = null;
    target.frameBorder = null;
    target.imgBack = null;
    target.imgShare = null;
    target.imgIcon = null;
    target.textTitle = null;
    target.textCount = null;
    target.textSubscribe = null;
    target.mListView = null;
    target.linearRelativeBar = null;
    target.mTabTitle = null;
    target.mViewPager = null;

    // Removing the listeners stops the views holding the activity through the anonymous listener
    // classes.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    imgShareClickView.setOnClickListener(null);
    imgShareClickView = null;
    textSubscribeClickView.setOnClickListener(null);
    textSubscribeClickView = null;
  }
}
