/*
 * Connects ProfileActivity's view fields and click methods to views under a root view, and undoes
 * that in unbind. The constructor looks up each view by id, casts it to the field's type and
 * stores it on the target. For the five clickable views it installs a debouncing listener that
 * calls the matching activity method, and keeps those views so unbind can remove their listeners.
 * unbind clears every field and listener and can run only once.
 */
package com.pelvetor.ayouvideo.feature.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View avatarView;
  private View genderView;
  private View tradeView;
  private View navBackView;
  private View completeView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set when
   * this runs.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent, naming the field or method in the message,
    // so a layout missing one of these ids fails here at bind time.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    View view = Utils.findRequiredView(source, R.id.icon_avatar, "field 'mIconAvatar' and method 'onSelectAvatar'");
    target.mIconAvatar = Utils.castView(view, R.id.icon_avatar, "field 'mIconAvatar'", ImageView.class);
    avatarView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not start
    // the avatar picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAvatar();
      }
    });
    target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'mEtNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_gender, "field 'mTvGender' and method 'onSelectGender'");
    target.mTvGender = Utils.castView(view, R.id.text_gender, "field 'mTvGender'", TextView.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectGender(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_trade, "field 'mTvTrade' and method 'onSelectTrade'");
    target.mTvTrade = Utils.castView(view, R.id.text_trade, "field 'mTvTrade'", TextView.class);
    tradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectTrade();
      }
    });
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'mEtAddress'", EditText.class);
    target.mEtIntro = Utils.findRequiredViewAsType(source, R.id.edit_intro, "field 'mEtIntro'", EditText.class);
    target.mTvIntroWordCount = Utils.findRequiredViewAsType(source, R.id.text_intro_count, "field 'mTvIntroWordCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'clickNavBack'");
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNavBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_complete, "method 'editProfile'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mIconAvatar = null;
    target.mEtNickName = null;
    target.mTvGender = null;
    target.mTvTrade = null;
    target.mEtAddress = null;
    target.mEtIntro = null;
    target.mTvIntroWordCount = null;

    avatarView.setOnClickListener(null);
    avatarView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    tradeView.setOnClickListener(null);
    tradeView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
