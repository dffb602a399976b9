/*
 * Connects a UserFragment to the views under a given root view, storing the avatar image, user
 * name text, view pager and tab layout in the fragment's fields. It also routes taps on the edit
 * and settings icons to the fragment's own handlers. The constructor does all the lookups and
 * listener wiring. unbind reverses it and may be called only once per binding.
 */
package com.pelvetor.ayouvideo.feature.home.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.home.widget.UserTabLayout;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view later.
   */
  private View iconUserEditView;
  private View iconUserSettingView;

  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is absent from the
    // layout or the view has another type.
    target.mIconAvatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'mIconAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTvUserName'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mUserTabLayout = Utils.findRequiredViewAsType(source, R.id.user_tab_layout, "field 'mUserTabLayout'", UserTabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.icon_user_edit, "method 'onClickUserEdit'");
    iconUserEditView = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap
    // opens the edit screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_user_setting, "method 'onClickUserSetting'");
    iconUserSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserSetting();
      }
    });
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconAvatar = null;
    target.mTvUserName = null;
    target.mViewPager = null;
    target.mUserTabLayout = null;

    // Clearing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    iconUserEditView.setOnClickListener(null);
    iconUserEditView = null;
    iconUserSettingView.setOnClickListener(null);
    iconUserSettingView = null;
  }
}
