/*
 * Connects ResetPwdActivity's fields and handlers to its layout using ButterKnife's Utils lookups,
 * on top of the toolbar bindings that ToolbarActivity_ViewBinding sets up. The constructor looks
 * up each view by id, assigns it into the activity's fields, and attaches click or checked-change
 * listeners that call back into the activity. Views that carry a listener are also kept in this
 * object's fields. unbind reverses that work once: it empties the activity's fields, detaches each
 * listener it attached, and then lets the base binding clear its own part.
 */
package com.pelvetor.ayouvideo.feature.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;

public class ResetPwdActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  /**
   * Activity being bound; it becomes null after unbind, which is how a second unbind is detected.
   */
  private ResetPwdActivity target;

  /**
   * Views that received a listener are held here so unbind can detach exactly those listeners;
   * mRootView has no activity field of its own.
   */
  private View mClearPhoneView;
  private View mClearPwdView;
  private View mClearSmsView;
  private View mSendSmsView;
  private View mCheckBoxView;
  private View mResetBtnView;
  private View mRootView;

  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Without an explicit root, the window's decor view is searched, so the whole activity layout
    // is in scope.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    // The base binding runs first, so the toolbar views are in place before this layout's views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is absent from source, so a
    // layout missing any of these ids fails here rather than later with a null field.
    target.mPhoneContainer = Utils.findRequiredView(source, R.id.phone_container, "field 'mPhoneContainer'");
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtSms = Utils.findRequiredViewAsType(source, R.id.edit_sms, "field 'mEdtSms'", EditText.class);
    target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'mEdtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'mIvClearPhone' and method 'clearInput'");
    // castView checks the found view against ImageView and fails with the description if the type
    // differs.
    target.mIvClearPhone = Utils.castView(view, R.id.iv_clear_phone, "field 'mIvClearPhone'", ImageView.class);
    mClearPhoneView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so clearInput runs once for a quick
    // burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clear icons share clearInput; passing the clicked view tells the handler which
        // icon fired.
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
    target.mLinePwd = Utils.findRequiredView(source, R.id.line_pwd, "field 'mLinePwd'");
    target.mLineSms = Utils.findRequiredView(source, R.id.line_sms, "field 'mLineSms'");
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'mTvSendSms' and method 'clickSendSms'");
    target.mTvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'mTvSendSms'", TextView.class);
    mSendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSendSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'mCheckBox' and method 'switchPwdShow'");
    target.mCheckBox = Utils.castView(view, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    mCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.switchPwdShow(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset' and method 'clickResetPwd'");
    target.mBtnReset = Utils.castView(view, R.id.btn_reset, "field 'mBtnReset'", Button.class);
    mResetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickResetPwd();
      }
    });
    // The root view is bound only for its click handler and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.root, "method 'clickRoot'");
    mRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRoot();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdActivity target = this.target;
    // A second unbind finds target already null and fails instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before cleanup, so the binding counts as cleared even if a later
    // step throws.
    this.target = null;

    target.mPhoneContainer = null;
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
    target.mLinePwd = null;
    target.mLineSms = null;
    target.mTvSendSms = null;
    target.mCheckBox = null;
    target.mBtnReset = null;

    // Each anonymous listener captures the activity, so detaching them leaves these views with no
    // reference to it.
    mClearPhoneView.setOnClickListener(null);
    mClearPhoneView = null;
    mClearPwdView.setOnClickListener(null);
    mClearPwdView = null;
    mClearSmsView.setOnClickListener(null);
    mClearSmsView = null;
    mSendSmsView.setOnClickListener(null);
    mSendSmsView = null;
    ((CompoundButton) mCheckBoxView).setOnCheckedChangeListener(null);
    mCheckBoxView = null;
    mResetBtnView.setOnClickListener(null);
    mResetBtnView = null;
    mRootView.setOnClickListener(null);
    mRootView = null;

    // The base binding is cleared last, reversing the order used in the constructor.
    super.unbind();
  }
}
