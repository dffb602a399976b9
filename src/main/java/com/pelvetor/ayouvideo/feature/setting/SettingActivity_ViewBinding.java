/*
 * Connects SettingActivity to its layout. The constructor looks up each required view in source,
 * stores the two setting rows in the activity's fields, and gives each clickable view a debounced
 * listener that calls one of the activity's four click handlers. It keeps every view that has a
 * listener so unbind can detach the listeners and clear its own references and the activity's
 * fields. The one-argument constructor binds against the activity's decor view, and unbind may run
 * only once.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;
import com.pelvetor.ayouvideo.feature.setting.widget.SettingItemViewLayout;

public class SettingActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private SettingActivity target;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  private View clearItemView;
  private View aboutItemView;
  private View exitLoginView;
  private View accountSafeView;
  private View privateSettingView;
  private View playSettingView;
  private View pushSettingView;
  private View feedbackView;
  private View agreementView;
  private View privacyView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The window's decor view is the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    // The parent binds its toolbar views before this class binds the setting rows.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the text names the field and method for
    // that error. castView then checks that the view is a SettingItemViewLayout before it is
    // stored in the activity.
    view = Utils.findRequiredView(source, R.id.siv_clear_buffer, "field 'clearItem' and method 'onClickInfoItem'");
    target.clearItem = Utils.castView(view, R.id.siv_clear_buffer, "field 'clearItem'", SettingItemViewLayout.class);
    clearItemView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive too soon after an accepted one,
    // so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInfoItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_about, "field 'aboutItem' and method 'onClickInfoItem'");
    target.aboutItem = Utils.castView(view, R.id.siv_about, "field 'aboutItem'", SettingItemViewLayout.class);
    aboutItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInfoItem(p0);
      }
    });
    // The exit-login view gets a listener but no activity field, and its handler takes no view
    // argument.
    view = Utils.findRequiredView(source, R.id.tv_exit_login, "method 'onClickExitLogin'");
    exitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExitLogin();
      }
    });
    // Both account rows share onClickLoginItem, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.siv_account_safe, "method 'onClickLoginItem'");
    accountSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_private_setting, "method 'onClickLoginItem'");
    privateSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_play_setting, "method 'onClickOptionItem'");
    playSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOptionItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_push_setting, "method 'onClickOptionItem'");
    pushSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOptionItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_feedback, "method 'onClickOptionItem'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOptionItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_agreement, "method 'onClickInfoItem'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInfoItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_privacy, "method 'onClickInfoItem'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInfoItem(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind call throws even if this one fails partway.
    this.target = null;

    // The activity's fields are released so it no longer holds the views after unbinding.
    target.clearItem = null;
    target.aboutItem = null;

    clearItemView.setOnClickListener(null);
    clearItemView = null;
    aboutItemView.setOnClickListener(null);
    aboutItemView = null;
    exitLoginView.setOnClickListener(null);
    exitLoginView = null;
    accountSafeView.setOnClickListener(null);
    accountSafeView = null;
    privateSettingView.setOnClickListener(null);
    privateSettingView = null;
    playSettingView.setOnClickListener(null);
    playSettingView = null;
    pushSettingView.setOnClickListener(null);
    pushSettingView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;

    // The parent unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
