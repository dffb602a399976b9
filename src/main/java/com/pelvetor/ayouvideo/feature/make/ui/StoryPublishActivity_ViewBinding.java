/*
 * Connects the publish screen's views to a StoryPublishActivity. The constructor looks up each
 * view by id, stores it in the activity's fields and attaches click listeners that call the
 * activity's handler methods, and unbind reverses all of this. Each clickable view is also kept in
 * this object's own fields, so unbind can still remove its listener after the activity fields are
 * cleared. Construction must come after the layout is set, and unbind may run only once.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

import pl.droidsonroids.gif.GifImageView;

public class StoryPublishActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private StoryPublishActivity target;

  private View warningRulesView;

  private View addLabelIconView;

  private View addLabelTextView;

  private View publishView;

  private View navBackView;

  private View thumbView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set.
   */
  public StoryPublishActivity_ViewBinding(StoryPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoryPublishActivity_ViewBinding(final StoryPublishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is not in
    // the source tree.
    view = Utils.findRequiredView(source, R.id.nav_rule_publish, "field 'warningRules' and method 'showRules'");
    target.warningRules = Utils.castView(view, R.id.nav_rule_publish, "field 'warningRules'", ImageView.class);
    warningRulesView = view;
    // DebouncingOnClickListener drops rapid repeated taps before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRules();
      }
    });
    target.mEditTextTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mEditTextTitle'", EditText.class);
    target.mTextWordCount = Utils.findRequiredViewAsType(source, R.id.text_title_wordcount, "field 'mTextWordCount'", TextView.class);
    target.mImageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mImageCover'", GifImageView.class);
    // The add-label icon and the add-label text both call clickAddLabel.
    view = Utils.findRequiredView(source, R.id.icon_add_label, "field 'mIconAddLabel' and method 'clickAddLabel'");
    target.mIconAddLabel = Utils.castView(view, R.id.icon_add_label, "field 'mIconAddLabel'", ImageView.class);
    addLabelIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddLabel();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_add_label, "field 'mTextAddLabel' and method 'clickAddLabel'");
    target.mTextAddLabel = Utils.castView(view, R.id.text_add_label, "field 'mTextAddLabel'", TextView.class);
    addLabelTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddLabel();
      }
    });
    target.mEditAddLabel = Utils.findRequiredViewAsType(source, R.id.edit_add_label, "field 'mEditAddLabel'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips_publish, "field 'textTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_publish, "field 'mTvPublish' and method 'doPublish'");
    target.mTvPublish = Utils.castView(view, R.id.text_publish, "field 'mTvPublish'", TextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPublish();
      }
    });
    // The back and cover views are click targets only; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'navBack'");
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_cover, "method 'chooseThumb'");
    thumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseThumb();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a repeated unbind fail with IllegalStateException instead
    // of nulling the fields twice.
    StoryPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.warningRules = null;
    target.mEditTextTitle = null;
    target.mTextWordCount = null;
    target.mImageCover = null;
    target.mIconAddLabel = null;
    target.mTextAddLabel = null;
    target.mEditAddLabel = null;
    target.mRecyclerView = null;
    target.textTips = null;
    target.mTvPublish = null;

    // Listeners are removed through the views kept here, because the activity fields that pointed
    // at them were just set to null.
    warningRulesView.setOnClickListener(null);
    warningRulesView = null;
    addLabelIconView.setOnClickListener(null);
    addLabelIconView = null;
    addLabelTextView.setOnClickListener(null);
    addLabelTextView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;
    thumbView.setOnClickListener(null);
    thumbView = null;
  }
}
