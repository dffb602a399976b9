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
  private LoginActivity target;

  private View view2131296564;

  private View view2131296947;

  private View view2131296337;

  private View view2131296928;

  private View view2131296925;

  private View view2131296932;

  private View view2131296929;

  private View view2131296539;

  private View view2131296532;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mPullBackLayout = Utils.findRequiredViewAsType(source, R.id.pull_back_layout, "field 'mPullBackLayout'", PullBackLayout.class);
    target.mActionBarView = Utils.findRequiredView(source, R.id.action_bar, "field 'mActionBarView'");
    view = Utils.findRequiredView(source, R.id.menu_login, "field 'mLoginMenu' and method 'switchMenu'");
    target.mLoginMenu = Utils.castView(view, R.id.menu_login, "field 'mLoginMenu'", TextView.class);
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchMenu();
      }
    });
    target.mLoginBackground = Utils.findRequiredViewAsType(source, R.id.login_background, "field 'mLoginBackground'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.layout_root, "method 'clickRoot'");
    view2131296947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRoot(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'clickBack'");
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'doThirdLogin'");
    view2131296928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThirdLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'doThirdLogin'");
    view2131296932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThirdLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sina, "method 'doThirdLogin'");
    view2131296929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThirdLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_docin, "method 'doThirdLogin'");
    view2131296925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doThirdLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copyright, "method 'clickCopyright'");
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCopyright();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'clickPrivacy'");
    view2131296532 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullBackLayout = null;
    target.mActionBarView = null;
    target.mLoginMenu = null;
    target.mLoginBackground = null;
    target.mViewPager = null;

    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131296947.setOnClickListener(null);
    view2131296947 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131296928.setOnClickListener(null);
    view2131296928 = null;
    view2131296932.setOnClickListener(null);
    view2131296932 = null;
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
    view2131296925.setOnClickListener(null);
    view2131296925 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131296532.setOnClickListener(null);
    view2131296532 = null;
  }
}
