/*
 * Wires the phone-binding screen's views into fields of a BindPhoneActivity and routes their
 * clicks to its methods, then undoes all of it in unbind. The constructor looks up each view by id
 * under a root view and assigns the typed field. For each clickable view it also keeps a private
 * reference, so unbind can later detach the listener. Every listener is a ButterKnife debouncing
 * listener, so a rapid repeat tap is dropped. The superclass binds its own views first and clears
 * them last, and unbind may run only once.
 */
package com.pelvetor.ayouvideo.feature.login.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;

public class BindPhoneActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    /**
     * Set only between construction and unbind; null marks the binding as already cleared.
     */
    private BindPhoneActivity target;

    /**
     * These views are kept only so unbind can remove their listeners; mRootView has no matching
     * field on the activity.
     */
    private View mSendSmsView;
    private View mResetPwdView;
    private View mClearPhoneView;
    private View mClearPwdView;
    private View mClearSmsView;
    private View mBindButtonView;
    private View mRetryButtonView;
    private View mRootView;

    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        // Uses the window's decor view as the search root, so any id in the activity's whole view
        // tree can be found.
        this(target, target.getWindow().getDecorView());
    }

    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, quoting this description, when the
        // id is absent or the view has another type. A layout that lacks any of these ids
        // therefore fails at bind time rather than with a later NullPointerException.
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEdtPhone'", EditText.class);
        target.mEdtSms = Utils.findRequiredViewAsType(source, R.id.edit_sms, "field 'mEdtSms'", EditText.class);
        target.mEdtPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'mEdtPwd'", EditText.class);
        // The view is looked up once, cast into the field and reused for the listener, so the
        // field and the click target are the same view.
        view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'mTextSendSms' and method 'clickSendSms'");
        target.mTextSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'mTextSendSms'", TextView.class);
        mSendSmsView = view;
        // The anonymous listener captures target, which is why unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSendSms();
            }
        });
        target.mVerCodeContainer = Utils.findRequiredViewAsType(source, R.id.vercode_container, "field 'mVerCodeContainer'", ViewGroup.class);
        target.mPwdContainer = Utils.findRequiredViewAsType(source, R.id.pwd_container, "field 'mPwdContainer'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_reset_pwd, "field 'mTextResetPwd' and method 'resetPwd'");
        target.mTextResetPwd = Utils.castView(view, R.id.tv_reset_pwd, "field 'mTextResetPwd'", TextView.class);
        mResetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_clear_phone, "field 'mIvClearPhone' and method 'clearInput'");
        target.mIvClearPhone = Utils.castView(view, R.id.iv_clear_phone, "field 'mIvClearPhone'", ImageView.class);
        mClearPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so all three clear icons share clearInput and it
                // receives the specific icon that was tapped.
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
        view = Utils.findRequiredView(source, R.id.btn_bind, "field 'mBtnBind' and method 'doBindPhone'");
        target.mBtnBind = Utils.castView(view, R.id.btn_bind, "field 'mBtnBind'", Button.class);
        mBindButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doBindPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'doRetry'");
        target.mBtnRetry = Utils.castView(view, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
        mRetryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doRetry();
            }
        });
        // Only a click method is bound for the root id; no field receives this view.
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
        BindPhoneActivity target = this.target;
        // A second unbind throws instead of passing silently. target is nulled before the fields
        // are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNickname = null;
        target.mTvTip = null;
        target.mEdtPhone = null;
        target.mEdtSms = null;
        target.mEdtPwd = null;
        target.mTextSendSms = null;
        target.mVerCodeContainer = null;
        target.mPwdContainer = null;
        target.mTextResetPwd = null;
        target.mIvClearPhone = null;
        target.mIvClearPwd = null;
        target.mIvClearSms = null;
        target.mBtnBind = null;
        target.mBtnRetry = null;

        // Removing each listener drops the view's reference to the captured activity, so a view
        // that outlives the activity does not keep it reachable.
        mSendSmsView.setOnClickListener(null);
        mSendSmsView = null;
        mResetPwdView.setOnClickListener(null);
        mResetPwdView = null;
        mClearPhoneView.setOnClickListener(null);
        mClearPhoneView = null;
        mClearPwdView.setOnClickListener(null);
        mClearPwdView = null;
        mClearSmsView.setOnClickListener(null);
        mClearSmsView = null;
        mBindButtonView.setOnClickListener(null);
        mBindButtonView = null;
        mRetryButtonView.setOnClickListener(null);
        mRetryButtonView = null;
        mRootView.setOnClickListener(null);
        mRootView = null;

        // Runs last, so the superclass clears its own bindings after this class has cleared its
        // own.
        super.unbind();
    }
}
