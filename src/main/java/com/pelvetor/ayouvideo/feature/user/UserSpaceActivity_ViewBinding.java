/*
 * Connects UserSpaceActivity's annotated view fields and click handlers to views found under a
 * root view, and undoes the connection in unbind. The constructor looks up each id, casts the view
 * to the field's type and keeps each clickable view so unbind can remove its listener. unbind may
 * be called only once per binding.
 */
package com.pelvetor.ayouvideo.feature.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.user.widget.UserSpaceTabLayout;

public class UserSpaceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private UserSpaceActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View subscribeStateClick;

  private View menuClick;

  private View navBackClick;

  public UserSpaceActivity_ViewBinding(UserSpaceActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public UserSpaceActivity_ViewBinding(UserSpaceActivity target, View source) {
    this.target = target;

    View view;
    target.mIconAvatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'mIconAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'mTvUserName'", TextView.class);
    // One lookup serves both the field and the click handler. The description names both and
    // appears in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.text_subscribe_state, "field 'mTvSubscribeState' and method 'changeSubscribeState'");
    target.mTvSubscribeState = Utils.castView(view, R.id.text_subscribe_state, "field 'mTvSubscribeState'", TextView.class);
    subscribeStateClick = view;
    // The debouncing listener drops rapid repeated taps before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSubscribeState();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_menu, "field 'imgMenu' and method 'clickMenu'");
    target.imgMenu = Utils.castView(view, R.id.icon_menu, "field 'imgMenu'", ImageView.class);
    menuClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so the popup is anchored to the menu icon.
        target.clickMenu(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.user_tab_layout, "field 'mTabLayout'", UserSpaceTabLayout.class);
    // nav_back is bound only to a click handler, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'navBack'");
    navBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navBack();
      }
    });
  }

  @Override
  public void unbind() {
    UserSpaceActivity target = this.target;
    // A second call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconAvatar = null;
    target.mTvUserName = null;
    target.mTvSubscribeState = null;
    target.imgMenu = null;
    target.mViewPager = null;
    target.mTabLayout = null;

    // Removing the listeners drops the anonymous listeners' reference to the activity.
    subscribeStateClick.setOnClickListener(null);
    subscribeStateClick = null;
    menuClick.setOnClickListener(null);
    menuClick = null;
    navBackClick.setOnClickListener(null);
    navBackClick = null;
  }
}
