/*
 * Wires LoginFragment's annotated fields and handlers to the inflated views. The constructor finds
 * each view by id, stores it in the fragment, and attaches listeners that call clear, doLogin,
 * switchPwdShow and toResetPwd. Views that carry listeners are also kept here, so unbind can
 * detach those listeners and null every bound field.
 */
package com.pelvetor.ayouvideo.feature.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private LoginFragment target;

  /**
   * Held only so unbind can remove the listener set on this view; the next four fields serve the
   * same purpose.
   */
  private View mClearPhoneView;

  private View mClearPwdView;

  private View mLoginButtonView;

  private View mSwitchButtonView;

  private View mResetPwdView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // The findRequired and castView calls throw when a view is missing or of the wrong type,
    // naming the field or method in the message. A layout lacking one of these ids therefore fails
    // here rather than later.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'mEdtPwd'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'mIvClearPhone' and method 'clear'");
    target.mIvClearPhone = Utils.castView(view, R.id.iv_clear_phone, "field 'mIvClearPhone'", ImageView.class);
    mClearPhoneView = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a fast double
    // tap reaches clear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clear(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_pwd, "field 'mIvClearPwd' and method 'clear'");
    target.mIvClearPwd = Utils.castView(view, R.id.iv_clear_pwd, "field 'mIvClearPwd'", ImageView.class);
    mClearPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clear(clicked);
      }
    });
    target.mIconPhone = Utils.findRequiredViewAsType(source, R.id.icon_phone, "field 'mIconPhone'", ImageView.class);
    target.mIconPwd = Utils.findRequiredViewAsType(source, R.id.icon_pwd, "field 'mIconPwd'", ImageView.class);
    target.mLinePhone = Utils.findRequiredView(source, R.id.line_phone, "field 'mLinePhone'");
    target.mLinePwd = Utils.findRequiredView(source, R.id.line_pwd, "field 'mLinePwd'");
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'doLogin'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    mLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doLogin();
      }
    });
    // The switch gets a plain checked-change listener without debouncing, and no field, since
    // LoginFragment declares none for it.
    view = Utils.findRequiredView(source, R.id.switchButton, "method 'switchPwdShow'");
    mSwitchButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.switchPwdShow(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_pwd, "method 'toResetPwd'");
    mResetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toResetPwd();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind fails fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after unbind; LoginFragment's
    // translate methods check mTvTitle for this reason.
    target.mTvTitle = null;
    target.mEdtPhone = null;
    target.mEdtPwd = null;
    target.mIvClearPhone = null;
    target.mIvClearPwd = null;
    target.mIconPhone = null;
    target.mIconPwd = null;
    target.mLinePhone = null;
    target.mLinePwd = null;
    target.mBtnLogin = null;

    // Each listener is removed before its stored view reference is dropped, so the views no longer
    // point back at the fragment through the anonymous listeners.
    mClearPhoneView.setOnClickListener(null);
    mClearPhoneView = null;
    mClearPwdView.setOnClickListener(null);
    mClearPwdView = null;
    mLoginButtonView.setOnClickListener(null);
    mLoginButtonView = null;
    ((CompoundButton) mSwitchButtonView).setOnCheckedChangeListener(null);
    mSwitchButtonView = null;
    mResetPwdView.setOnClickListener(null);
    mResetPwdView = null;
  }
}
