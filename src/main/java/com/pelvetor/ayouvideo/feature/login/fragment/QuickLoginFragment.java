/*
 * Runs a quick-login screen where the user types a phone number and an SMS code, then signs in.
 * Text watchers and focus listeners keep each field's clear icon, icon and underline in step with
 * its content and focus. The send-code and login clicks check the input and hand it to the
 * presenter. The presenter then calls back the view methods, which drive the send button's
 * countdown, the image-code dialog, the loading dialog and the EventBus posts. EventBus
 * registration in init and unregistration in onDestroyView bracket the sticky TurnEvent
 * subscription that fills in the phone number.
 */
package com.pelvetor.ayouvideo.feature.login.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouui.dialog.AYUILoadingDialog;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ui.BaseMvpFragment;
import com.pelvetor.ayouvideo.data.eventbus.ImageCodeEvent;
import com.pelvetor.ayouvideo.data.eventbus.LoginSuccessEvent;
import com.pelvetor.ayouvideo.data.eventbus.VerifyCodeEvent;
import com.pelvetor.ayouvideo.data.text.AYOUTextWatcher;
import com.pelvetor.ayouvideo.feature.login.TurnEvent;
import com.pelvetor.ayouvideo.feature.login.contract.QuickLoginContract;
import com.pelvetor.ayouvideo.feature.login.dialog.InputGraphVerCodeDialog;
import com.pelvetor.ayouvideo.feature.login.presenter.QuickLoginPresenter;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.util.EditTextUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuickLoginFragment extends BaseMvpFragment<QuickLoginContract.IQuickLoginPresenter>
        implements QuickLoginContract.IQuickLoginView {
    /**
     * Shows a field's icon and underline at full opacity while focused. On blur it dims them to
     * half opacity only if the field is empty, so a filled field stays highlighted after losing
     * focus.
     */
    private static class MyOnFocusChangeListener implements View.OnFocusChangeListener {

        private ImageView mIcon;

        private View mLine;

        MyOnFocusChangeListener(ImageView icon, View line) {
            mIcon = icon;
            mLine = line;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mIcon.setAlpha(1f);
                mLine.setAlpha(1f);
            } else {
                // The cast assumes the listener sits on an EditText, which holds for both uses in
                // init.
                if (TextUtils.isEmpty(((EditText) v).getText())) {
                    mIcon.setAlpha(.5f);
                    mLine.setAlpha(.5f);
                }
            }
        }
    }

    @BindView(R.id.edit_phone)
    EditText mEdtPhone;
    @BindView(R.id.edit_sms)
    EditText mEdtSms;
    @BindView(R.id.iv_clear_phone)
    ImageView mIvClearPhone;
    @BindView(R.id.iv_clear_sms)
    ImageView mIvClearSms;
    @BindView(R.id.tv_send_sms)
    TextView mTvSendSms;

    @BindView(R.id.icon_phone)
    ImageView mIconPhone;
    @BindView(R.id.icon_pwd)
    ImageView mIconPwd;
    @BindView(R.id.line_phone)
    View mLinePhone;
    @BindView(R.id.line_pwd)
    View mLinePwd;

    /**
     * Created on the first login attempt by createLoadingDialog and reused after that, so it stays
     * null until then.
     */
    private AYUILoadingDialog mLoadingDialog;

    /**
     * Rechecks after every edit whether the phone clear icon should show; mWatcherSms does the
     * same for the code field.
     */
    private TextWatcher mWatcherPhone = new AYOUTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            showClearImage(getEditPhone(), mIvClearPhone);
        }
    };

    private TextWatcher mWatcherSms = new AYOUTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            showClearImage(getEditSms(), mIvClearSms);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quick_login;
    }

    @Override
    protected QuickLoginContract.IQuickLoginPresenter bindPresenter() {
        return new QuickLoginPresenter();
    }

    @Override
    protected void init(View root) {
        // Registering here lets a TurnEvent that was already posted as sticky reach turnPage right
        // away; onDestroyView undoes it.
        EventBus.getDefault().register(this);
        EditTextUtils.disableCopyAndPaste(mEdtPhone);
        EditTextUtils.disableCopyAndPaste(mEdtSms);
        mEdtPhone.addTextChangedListener(mWatcherPhone);
        mEdtSms.addTextChangedListener(mWatcherSms);
        // Besides the dimming, a focus change on either field hides the other field's clear icon,
        // so only the field with focus can show one.
        mEdtPhone.setOnFocusChangeListener(new MyOnFocusChangeListener(mIconPhone, mLinePhone) {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                super.onFocusChange(v, hasFocus);

                showClearImage(getEditPhone(), mIvClearPhone);
                mIvClearSms.setVisibility(View.INVISIBLE);
            }
        });
        mEdtSms.setOnFocusChangeListener(new MyOnFocusChangeListener(mIconPwd, mLinePwd) {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                super.onFocusChange(v, hasFocus);
                showClearImage(getEditSms(), mIvClearSms);
                mIvClearPhone.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void loadData() {
    }

    /**
     * Checks only that the phone is non-empty; the number's format is checked only at login.
     */
    @OnClick(R.id.tv_send_sms)
    void sendSms() {
        if (TextUtils.isEmpty(getEditPhone())) {
            showToast(R.string.toast_empty_phone);
            return;
        }
        mPresenter.doSendSms(getEditPhone());
    }

    /**
     * Checks run in this order: empty phone, empty code, then phone format. The first failure
     * shows a toast and returns before any dialog or request.
     */
    @OnClick(R.id.btn_login)
    void doLogin() {
        if (TextUtils.isEmpty(getEditPhone())) {
            showToast(R.string.toast_empty_phone);
            return;
        }
        if (TextUtils.isEmpty(getEditSms())) {
            showToast("输入验证码");
            return;
        }
        if (!CommonUtils.isPhoneNum(getEditPhone())) {
            showToast(R.string.toast_phone_error);
            return;
        }
        // Shown before the request starts; onLoginSuccess and onLoginFail both dismiss it.
        mLoadingDialog = createLoadingDialog();
        mLoadingDialog.show();
        mPresenter.doLogin(getEditPhone(), getEditSms());
    }

    @OnClick({R.id.iv_clear_phone, R.id.iv_clear_sms})
    public void clear(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_phone:
                // Setting empty text fires the watcher, which hides this clear icon; requestFocus
                // puts the cursor back in the field.
                mEdtPhone.setText("");
                mEdtPhone.requestFocus();
                break;
            case R.id.iv_clear_sms:
                mEdtSms.setText("");
                mEdtSms.requestFocus();
                break;
        }
    }

    public String getEditPhone() {
        return mEdtPhone.getText().toString();
    }

    private String getEditSms() {
        return mEdtSms.getText().toString();
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the layout doesn't shift as text comes
     * and goes.
     */
    private void showClearImage(String text, ImageView imageView) {
        if (TextUtils.isEmpty(text))
            imageView.setVisibility(View.INVISIBLE);
        else
            imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSendSmsSuccess() {
        showToast(R.string.toast_send_sms_success);
        // The button stays disabled until onCountingDownFinish or onSendSmsFail enables it again.
        mTvSendSms.setEnabled(false);
        mEdtSms.requestFocus();
    }

    /**
     * Called when the presenter needs an image code first. Confirming the dialog resends through
     * the two-argument doSendSms with the entered code.
     */
    @Override
    public void onSendSmsNeedImageVerCode() {
        InputGraphVerCodeDialog dialog = new InputGraphVerCodeDialog(getActivity())
                .setUseType("quick_login")
                .setPhoneNumber(getEditPhone())
                .start()
                .setOnConfirmClickListener(code -> mPresenter.doSendSms(getEditPhone(), code));
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // ImageCodeEvent(0) on dismiss pairs with the ImageCodeEvent(1) posted once the
                // dialog is shown, so subscribers can follow whether it is open.
                EventBus.getDefault().post(new ImageCodeEvent(0));
            }
        });
        EventBus.getDefault().post(new ImageCodeEvent(1));
    }

    @Override
    public void onSendSmsFail(String msg) {
        showToast(msg);
        mTvSendSms.setEnabled(true);
    }

    /**
     * Called with the seconds remaining; for example, 45 sets the button text to "45s…" and keeps
     * the button disabled.
     */
    @Override
    public void onCountingDown(int second) {
        EventBus.getDefault().post(new VerifyCodeEvent(1));
        mTvSendSms.setEnabled(false);
        mTvSendSms.setText(String.format(Locale.CHINA, "%ds重新获取", second));
    }

    /**
     * Restores the original label and lets the user request a new code.
     */
    @Override
    public void onCountingDownFinish() {
        EventBus.getDefault().post(new VerifyCodeEvent(1));
        mTvSendSms.setText(R.string.send_sms);
        mTvSendSms.setEnabled(true);
    }

    @Override
    public void onLoginSuccess() {
        EventBus.getDefault().post(new VerifyCodeEvent(0));
        dismissLoadingDialog();
        showToast(R.string.toast_login_success);
        // Posted sticky, so subscribers that register later still receive the login.
        sendLoginSuccessBroadcast();
        // The fragment may already be detached when the presenter calls back, leaving getActivity
        // null.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onLoginFail(String msg) {
        EventBus.getDefault().post(new VerifyCodeEvent(0));
        dismissLoadingDialog();
        showToast(msg);
    }

    /**
     * Builds the dialog only once. Making it non-cancelable keeps it on screen until the login
     * result dismisses it.
     */
    private AYUILoadingDialog createLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new AYUILoadingDialog.Builder(getContext()).setTipWord(getString(R.string.toast_logining)).create();
            mLoadingDialog.setCancelable(false);
        }
        return mLoadingDialog;
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private void sendLoginSuccessBroadcast() {
        EventBus.getDefault().postSticky(new LoginSuccessEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page timing under a name that onPause must match exactly to end it.
        MobclickAgent.onPageStart("快捷登录页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("快捷登录页面");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, it also receives a TurnEvent posted before registration.
     * It fills in the event's phone number and empties the code field, which fires both text
     * watchers.
     */
    @Subscribe(sticky = true)
    public void turnPage(TurnEvent event) {
        mEdtPhone.setText(event.getPhone());
        mEdtSms.setText("");
    }
}
