/*
 * Connects RegisterFragment to its inflated layout. The constructor looks up each view by id,
 * casts it and assigns it to the fragment's fields, and installs click and checked-change
 * listeners that forward to the fragment's handlers. unbind() reverses this by nulling the
 * fragment's fields and detaching every listener, and can run only once. Views that carry
 * listeners are also kept in this object's own fields, so unbind can still reach them after the
 * fragment's references are cleared.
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

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private RegisterFragment target;

  private View mRegisterButtonView;

  private View mClearPhoneView;

  private View mClearPwdView;

  private View mClearSmsView;

  /**
   * The switch has no field on the fragment, so this is the only reference unbind can use to
   * remove its listener.
   */
  private View mSwitchButtonView;

  private View mSendSmsView;

  /**
   * The findRequired helpers throw if a view is missing or has the wrong type, with a message
   * naming the field and handler bound to it. The local view variable is reused for each view that
   * needs both a field and a listener.
   */
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtSms = Utils.findRequiredViewAsType(source, R.id.edit_sms, "field 'mEdtSms'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'mEdtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'mIvClearPhone' and method 'clearInput'");
    target.mIvClearPhone = Utils.castView(view, R.id.iv_clear_phone, "field 'mIvClearPhone'", ImageView.class);
    mClearPhoneView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap reaches clearInput once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_pwd, "field 'mIvClearPwd' and method 'clearInput'");
    target.mIvClearPwd = Utils.castView(view, R.id.iv_clear_pwd, "field 'mIvClearPwd'", ImageView.class);
    mClearPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_sms, "field 'mIvClearSms' and method 'clearInput'");
    target.mIvClearSms = Utils.castView(view, R.id.iv_clear_sms, "field 'mIvClearSms'", ImageView.class);
    mClearSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput(p0);
      }
    });
    target.mIconPhone = Utils.findRequiredViewAsType(source, R.id.icon_phone, "field 'mIconPhone'", ImageView.class);
    target.mIconSms = Utils.findRequiredViewAsType(source, R.id.icon_sms, "field 'mIconSms'", ImageView.class);
    target.mIconPwd = Utils.findRequiredViewAsType(source, R.id.icon_pwd, "field 'mIconPwd'", ImageView.class);
    target.mLinePhone = Utils.findRequiredView(source, R.id.line_phone, "field 'mLinePhone'");
    target.mLineSms = Utils.findRequiredView(source, R.id.line_sms, "field 'mLineSms'");
    target.mLinePwd = Utils.findRequiredView(source, R.id.line_pwd, "field 'mLinePwd'");
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'mTvSendSms' and method 'clickSendSms'");
    target.mTvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'mTvSendSms'", TextView.class);
    mSendSmsView = view;
    // Routed through the same debouncing as the other clicks, in front of the isCounting guard
    // that clickSendSms applies.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSendSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'clickRegister'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    mRegisterButtonView = view;
    // Debouncing here sits in front of the isRegister guard in clickRegister, so quick double taps
    // are filtered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegister();
      }
    });
    // The switch is bound only for its handler, not to a fragment field; the cast assumes it is a
    // CompoundButton.
    view = Utils.findRequiredView(source, R.id.switchButton, "method 'switchPwdShow'");
    mSwitchButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.switchPwdShow(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEdtPhone = null;
    target.mEdtSms = null;
    target.mEdtPwd = null;
    target.mIvClearPhone = null;
    target.mIvClearPwd = null;
    target.mIvClearSms = null;
    target.mIconPhone = null;
    target.mIconSms = null;
    target.mIconPwd = null;
    target.mLinePhone = null;
    target.mLineSms = null;
    target.mLinePwd = null;
    target.mTvSendSms = null;
    target.mBtnRegister = null;

    // Listeners are removed so these views no longer hold references back to the fragment through
    // the anonymous handlers.
    mClearPhoneView.setOnClickListener(null);
    mClearPhoneView = null;
    mClearPwdView.setOnClickListener(null);
    mClearPwdView = null;
    mClearSmsView.setOnClickListener(null);
    mClearSmsView = null;
    mSendSmsView.setOnClickListener(null);
    mSendSmsView = null;
    mRegisterButtonView.setOnClickListener(null);
    mRegisterButtonView = null;
    ((CompoundButton) mSwitchButtonView).setOnCheckedChangeListener(null);
    mSwitchButtonView = null;
  }
}
