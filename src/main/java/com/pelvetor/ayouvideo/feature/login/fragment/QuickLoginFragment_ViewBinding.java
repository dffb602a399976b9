/*
 * Wires QuickLoginFragment's annotated view fields and click methods to the views under a layout
 * root, and takes that wiring apart again. The constructor looks up each required view by id and
 * casts it to the field's type. It sends clicks on the two clear icons to clear, on the send-code
 * text to sendSms and on the login button to doLogin. It keeps the four clickable views so unbind
 * can detach their listeners and then null every field, and unbind may run only once.
 */
package com.pelvetor.ayouvideo.feature.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class QuickLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private QuickLoginFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the other three view fields serve
   * the same purpose.
   */
  private View mClearPhoneView;

  private View mClearSmsView;

  private View mSendSmsView;

  private View mLoginButtonView;

  public QuickLoginFragment_ViewBinding(final QuickLoginFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or the view has the wrong type. The quoted text names the field
    // in that error.
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtSms = Utils.findRequiredViewAsType(source, R.id.edit_sms, "field 'mEdtSms'", EditText.class);
    // One lookup serves both the field and the click binding, so the message names both.
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'mIvClearPhone' and method 'clear'");
    target.mIvClearPhone = Utils.castView(view, R.id.iv_clear_phone, "field 'mIvClearPhone'", ImageView.class);
    mClearPhoneView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, because clear switches on its id to choose the field.
        target.clear(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_sms, "field 'mIvClearSms' and method 'clear'");
    target.mIvClearSms = Utils.castView(view, R.id.iv_clear_sms, "field 'mIvClearSms'", ImageView.class);
    mClearSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'mTvSendSms' and method 'sendSms'");
    target.mTvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'mTvSendSms'", TextView.class);
    mSendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendSms();
      }
    });
    target.mIconPhone = Utils.findRequiredViewAsType(source, R.id.icon_phone, "field 'mIconPhone'", ImageView.class);
    target.mIconPwd = Utils.findRequiredViewAsType(source, R.id.icon_pwd, "field 'mIconPwd'", ImageView.class);
    target.mLinePhone = Utils.findRequiredView(source, R.id.line_phone, "field 'mLinePhone'");
    target.mLinePwd = Utils.findRequiredView(source, R.id.line_pwd, "field 'mLinePwd'");
    // The login button is bound for its click only and fills no field on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'doLogin'");
    mLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
  }

  @Override
  public void unbind() {
    QuickLoginFragment target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its view hierarchy is gone.
    target.mEdtPhone = null;
    target.mEdtSms = null;
    target.mIvClearPhone = null;
    target.mIvClearSms = null;
    target.mTvSendSms = null;
    target.mIconPhone = null;
    target.mIconPwd = null;
    target.mLinePhone = null;
    target.mLinePwd = null;

    // Removing the listeners drops the views' references to the target through the anonymous click
    // classes.
    mClearPhoneView.setOnClickListener(null);
    mClearPhoneView = null;
    mClearSmsView.setOnClickListener(null);
    mClearSmsView = null;
    mSendSmsView.setOnClickListener(null);
    mSendSmsView = null;
    mLoginButtonView.setOnClickListener(null);
    mLoginButtonView = null;
  }
}
