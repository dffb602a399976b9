/*
 * Connects a LoginActivity to the views of its layout. The constructor looks up each required view
 * under a root view and stores five of them in the activity's fields. It also attaches debounced
 * click listeners that forward to the activity's handler methods. unbind reverses this: it clears
 * those fields and removes all nine listeners, and it may run only once per binding.
 */
package com.pelvetor.ayouvideo.feature.login.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouui.widget.pullback.PullBackLayout;
import com.pelvetor.ayouvideo.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks this binding as already cleared.
   */
  private LoginActivity target;

  /**
   * These view references are kept only so unbind can detach their click listeners later.
   */
  private View mLoginMenuView;

  private View mRootView;

  private View mNavBackView;

  private View mQqView;

  private View mDocinView;

  private View mWechatView;

  private View mSinaView;

  private View mCopyrightView;

  private View mPrivacyView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing under source, and the quoted description
    // names the field or method in that error.
    target.mPullBackLayout = Utils.findRequiredViewAsType(source, R.id.pull_back_layout, "field 'mPullBackLayout'", PullBackLayout.class);
    target.mActionBarView = Utils.findRequiredView(source, R.id.action_bar, "field 'mActionBarView'");
    // A single lookup serves both the mLoginMenu field and the switchMenu click handler, so the
    // view is found once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.menu_login, "field 'mLoginMenu' and method 'switchMenu'");
    target.mLoginMenu = Utils.castView(view, R.id.menu_login, "field 'mLoginMenu'", TextView.class);
    mLoginMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final target parameter, so the view holds the activity until
        // unbind removes the listener.
        target.switchMenu();
      }
    });
    target.mLoginBackground = Utils.findRequiredViewAsType(source, R.id.login_background, "field 'mLoginBackground'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The root layout is stored in no activity field; it is looked up only to attach clickRoot.
    view = Utils.findRequiredView(source, R.id.layout_root, "method 'clickRoot'");
    mRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRoot(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'clickBack'");
    mNavBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // The QQ, WeChat, Sina and Docin icons all forward to doThirdLogin with the clicked view,
    // which is the only thing that tells the four apart.
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'doThirdLogin'");
    mQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThirdLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'doThirdLogin'");
    mWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThirdLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sina, "method 'doThirdLogin'");
    mSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThirdLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_docin, "method 'doThirdLogin'");
    mDocinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThirdLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copyright, "method 'clickCopyright'");
    mCopyrightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCopyright();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'clickPrivacy'");
    mPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacy();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call lands here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullBackLayout = null;
    target.mActionBarView = null;
    target.mLoginMenu = null;
    target.mLoginBackground = null;
    target.mViewPager = null;

    // Removing each listener drops the anonymous listener, and with it the captured activity, from
    // views that may outlive this binding.
    mLoginMenuView.setOnClickListener(null);
    mLoginMenuView = null;
    mRootView.setOnClickListener(null);
    mRootView = null;
    mNavBackView.setOnClickListener(null);
    mNavBackView = null;
    mQqView.setOnClickListener(null);
    mQqView = null;
    mWechatView.setOnClickListener(null);
    mWechatView = null;
    mSinaView.setOnClickListener(null);
    mSinaView = null;
    mDocinView.setOnClickListener(null);
    mDocinView = null;
    mCopyrightView.setOnClickListener(null);
    mCopyrightView = null;
    mPrivacyView.setOnClickListener(null);
    mPrivacyView = null;
  }
}
