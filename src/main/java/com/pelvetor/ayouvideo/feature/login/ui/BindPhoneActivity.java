/*
 * Lets a user who signed in with a third-party account link that account to a phone number.
 * Entering a valid phone number of at least 11 characters triggers a server check. Its result sets
 * mBindMode: a registered number needs only its password, and an unregistered one also needs an
 * SMS code. Binding posts the third-party token fields and an MD5 of the password. It then fetches
 * account info with the returned access token, stores it, posts a sticky login event and finishes
 * with RESULT_OK. mThirdLoginParams and mBindMode carry state from the check to the bind, and the
 * SMS countdown subscription is disposed in onDestroy.
 */
package com.pelvetor.ayouvideo.feature.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouui.dialog.AYUILoadingDialog;
import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouui.util.QMUIKeyboardHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.bean.login.CheckBindModel;
import com.pelvetor.ayouvideo.bean.login.ThirdLoginModel;
import com.pelvetor.ayouvideo.bean.login.UserInfo;
import com.pelvetor.ayouvideo.data.eventbus.LoginSuccessEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.data.text.AYOUTextWatcher;
import com.pelvetor.ayouvideo.feature.login.dialog.InputGraphVerCodeDialog;
import com.pelvetor.ayouvideo.http.entity.LoginResp;
import com.pelvetor.ayouvideo.http.entity.VercodeInfo;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.util.EditTextUtils;
import com.pelvetor.ayouvideo.util.EncryUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.ContextUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends ToolbarActivity {
    @BindView(R.id.iv_clear_phone)
    ImageView mIvClearPhone;

    @BindView(R.id.edit_phone)
    EditText mEdtPhone;

    @BindView(R.id.iv_clear_sms)
    ImageView mIvClearSms;

    @BindView(R.id.edit_sms)
    EditText mEdtSms;

    @BindView(R.id.iv_clear_pwd)
    ImageView mIvClearPwd;

    @BindView(R.id.edit_pwd)
    EditText mEdtPwd;

    @BindView(R.id.tv_send_sms)
    TextView mTextSendSms;
    @BindView(R.id.tv_reset_pwd)
    TextView mTextResetPwd;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;

    @BindView(R.id.btn_bind)
    Button mBtnBind;
    @BindView(R.id.btn_retry)
    Button mBtnRetry;

    @BindView(R.id.pwd_container)
    ViewGroup mPwdContainer;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.vercode_container)
    ViewGroup mVerCodeContainer;

    /**
     * Values of mBindMode, sent verbatim as "bind_mode". Only BIND_MODE_UNREG requires an SMS code
     * and adds "verify_code" to the bind request.
     */
    private static final String BIND_MODE_REGD = "bind_regd";
    private static final String BIND_MODE_UNREG = "bind_unreg";

    /**
     * Null until a checkBind success reports an unbound or unregistered phone; doBindPhone refuses
     * to proceed while it is empty.
     */
    private String mBindMode;
    /**
     * Read back from the "data" extra in init. checkBind and doBindPhone dereference it without a
     * null check, so the launching intent must carry it.
     */
    private ThirdLoginModel mThirdLoginParams;

    /**
     * Passes the model as a Serializable extra under "data", the key init reads, and starts for
     * result with LoginActivity.REQUEST_CODE_BIND so the caller learns when binding finished.
     */
    public static void newIntent(final Activity activity, final ThirdLoginModel map) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("data", map);
        activity.startActivityForResult(intent, LoginActivity.REQUEST_CODE_BIND);
    }

    @Override
    protected boolean isActionBarLineShow() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void init() {
        EditTextUtils.disableCopyAndPaste(mEdtPhone);
        EditTextUtils.disableCopyAndPaste(mEdtSms);
        EditTextUtils.disableCopyAndPaste(mEdtPwd);

        mThirdLoginParams = (ThirdLoginModel) getIntent().getSerializableExtra("data");

        mEdtPhone.addTextChangedListener(mWatcherPhone);
        mEdtSms.addTextChangedListener(mWatcherSms);
        mEdtPwd.addTextChangedListener(mWatcherPwd);

        // Both buttons start hidden; only a checkBind outcome reveals one of them (bind on a
        // usable result, retry on failure).
        mBtnRetry.setVisibility(View.GONE);
        mBtnBind.setVisibility(View.GONE);

        // Returning false consumes no key, so typing behaves normally.
        mEdtPhone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // Each of the three focus listeners hides the other two clear icons when its field gains
        // focus, then shows its own icon only if its field has text, so focus moves never leave a
        // stale icon beside an unfocused field.
        mEdtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIvClearSms.setVisibility(View.INVISIBLE);
                    mIvClearPwd.setVisibility(View.INVISIBLE);
                }
                showClearImage(getEditPhone(), mIvClearPhone);
            }
        });

        mEdtSms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIvClearPhone.setVisibility(View.INVISIBLE);
                    mIvClearPwd.setVisibility(View.INVISIBLE);
                }
                showClearImage(getEditSms(), mIvClearSms);
            }
        });

        mEdtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIvClearPhone.setVisibility(View.INVISIBLE);
                    mIvClearSms.setVisibility(View.INVISIBLE);
                }
                showClearImage(getEditPwd(), mIvClearPwd);
            }
        });

        // Move the nickname up when the keyboard would cover the bind button
        QMUIKeyboardHelper.setVisibilityEventListener(this, new QMUIKeyboardHelper.KeyboardVisibilityEventListener() {
            @Override
            public boolean onVisibilityChanged(boolean visible, int keyboardHeight) {
                // The nickname margin is only collapsed while the bind button is shown and the
                // keyboard is up; every other case restores the dimension-resource margin.
                if (mBtnBind.getVisibility() == View.VISIBLE) {
                    if (visible) {
                        int[] location = new int[2];
                        mBtnBind.getLocationInWindow(location);
                        int buttonHeight = mBtnBind.getMeasuredHeight();
                        // Example: a button whose top is at y=1500 with height 120 ends at 1620;
                        // on a 1920-pixel screen dvalue is 300, so a 700-pixel keyboard (300 <
                        // 700) would cover it and the nickname's top margin drops to 0 to lift the
                        // content.
                        int nowButtonBottom = location[1] + buttonHeight;
                        int screenHeight = QMUIDisplayHelper.getScreenHeight(ContextUtil.getContext());
                        int dvalue = screenHeight - nowButtonBottom;
                        if (dvalue < keyboardHeight) {
                            // The cast assumes the nickname's parent is a LinearLayout; the null
                            // check skips the change if no params were set.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvNickname.getLayoutParams();
                            if (params != null) {
                                params.topMargin = 0;
                                mTvNickname.setLayoutParams(params);
                            }
                        }
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvNickname.getLayoutParams();
                        if (params != null) {
                            params.topMargin = getResources().getDimensionPixelOffset(R.dimen.third_bind_marginTop);
                            mTvNickname.setLayoutParams(params);
                        }
                    }
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvNickname.getLayoutParams();
                    if (params != null) {
                        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.third_bind_marginTop);
                        mTvNickname.setLayoutParams(params);
                    }
                }
                return false;
            }

        });
    }

    @Override
    protected void loadData() {
        // Without third-party data the greeting and initial focus are skipped.
        if (mThirdLoginParams == null) {
            return;
        }
        String nickName =mThirdLoginParams.getNickname();
        mTvNickname.setText(String.format("Hi,%s", nickName));
        // Focusing the phone field first also runs its focus listener, hiding the other clear
        // icons.
        mEdtPhone.requestFocus();
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    private String getEditPhone() {
        return mEdtPhone.getText().toString();
    }

    private String getEditSms() {
        return mEdtSms.getText().toString();
    }

    private String getEditPwd() {
        return mEdtPwd.getText().toString();
    }

    /**
     * Re-runs the server check for whatever phone is currently entered.
     */
    @OnClick({R.id.btn_retry})
    public void doRetry() {
        checkBind();
    }

    /**
     * Tapping the background hides the keyboard and clears focus; the focus listeners then refresh
     * the clear icons.
     */
    @OnClick({R.id.root})
    public void clickRoot() {
        QMUIKeyboardHelper.hideKeyboard(getWindow().getDecorView());
        if (getCurrentFocus() != null)
            getCurrentFocus().clearFocus();
    }

    @OnClick({R.id.tv_send_sms})
    public void clickSendSms() {
        // The empty image code makes doSendSms omit "image_code" on the first attempt.
        if (!CommonUtils.isPhoneNum(getEditPhone())) {
            showToast(R.string.toast_phone_error);
            return;
        }
        doSendSms("");
    }

    /**
     * Each icon empties and refocuses its own field. Clearing the phone fires mWatcherPhone, which
     * collapses the password and code sections.
     */
    @OnClick({R.id.iv_clear_phone, R.id.iv_clear_sms, R.id.iv_clear_pwd})
    public void clearInput(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_phone:
                mEdtPhone.setText("");
                mEdtPhone.requestFocus();
                break;
            case R.id.iv_clear_sms:
                mEdtSms.setText("");
                mEdtSms.requestFocus();
                break;
            case R.id.iv_clear_pwd:
                mEdtPwd.setText("");
                mEdtPwd.requestFocus();
                break;
        }
    }

    @OnClick({R.id.tv_reset_pwd})
    public void resetPwd() {
        // Prefills the reset screen with the current phone text, which may be empty or invalid.
        ResetPwdActivity.newIntent(this, getEditPhone());
    }

    /**
     * Holds the resend countdown, replaced by each startCountDown and disposed in onDestroy.
     */
    private Disposable mCountdownDisposable;

    private TextWatcher mWatcherPhone = new AYOUTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String phone = getEditPhone();
            showClearImage(phone, mIvClearPhone);
            // Any length under 11 collapses the form and wipes the password and code. Example:
            // deleting a digit so the number drops from 11 to 10 characters hides both containers
            // and both buttons, so values typed for one number cannot be sent with another.
            if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                mPwdContainer.setVisibility(View.GONE);
                mVerCodeContainer.setVisibility(View.GONE);
                mEdtPwd.setText("");
                mEdtSms.setText("");
                mBtnBind.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                return;
            }
            // A string of 11 or more characters that isPhoneNum rejects only toasts. While it
            // stays valid, every further edit starts another check.
            if (CommonUtils.isPhoneNum(getEditPhone())) {
                checkBind();
            } else {
                showToast(R.string.toast_phone_error);
            }
        }
    };

    private TextWatcher mWatcherSms = new AYOUTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            showClearImage(getEditSms(), mIvClearSms);
        }
    };

    private TextWatcher mWatcherPwd = new AYOUTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            showClearImage(getEditPwd(), mIvClearPwd);
        }
    };


    /**
     * Hides the keyboard and both buttons, shows a loading dialog, and posts login_type,
     * phone_number and unionid. The three conflict outcomes only toast and leave both buttons
     * hidden. Failure or network errors show the retry button instead.
     */
    private void checkBind() {
        QMUIKeyboardHelper.hideKeyboard(mEdtPhone);
        mBtnBind.setVisibility(View.GONE);
        mBtnRetry.setVisibility(View.GONE);
        final AYUILoadingDialog loadingDialog = new AYUILoadingDialog.Builder(this)
                .setTipWord("加载中…").create();
        loadingDialog.show();
        String phone = getEditPhone();
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("login_type", mThirdLoginParams.getLoginType());
        builder.put("phone_number", phone);
        builder.put("unionid", mThirdLoginParams.getUnionid());
        RequestBody body = builder.build();
        HttpServiceFactory.getApiInstance().check_bind(body)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<CheckBindModel>() {
                    @Override
                    public void onSuccess(CheckBindModel checkBindModel) {
                        // The flags are tested in order and the first true one wins. If none is
                        // true, nothing changes except the dialog closing.
                        if (checkBindModel.isBinded()) {
                            showToast("已绑定");
                        } else if (checkBindModel.isBindedOtherPhoneNumber()) {
                            showToast("第三方账号已绑定了其他手机号");
                        } else if (checkBindModel.isBindedOtherThirdAccount()) {
                            showToast("手机号已绑定了第三方的其他账号");
                        } else if (checkBindModel.isUnBinded()) {
                            // Phone is registered but not yet linked: only the password is needed,
                            // with the reset-password link offered.
                            mBindMode = BIND_MODE_REGD;
                            mPwdContainer.setVisibility(View.VISIBLE);
                            mVerCodeContainer.setVisibility(View.GONE);
                            mTextResetPwd.setVisibility(View.VISIBLE);
                            mBtnBind.setVisibility(View.VISIBLE);
                            mEdtPwd.requestFocus();
                            showToast("该手机号已注册，请直接输入密码");
                        } else if (checkBindModel.isUnregister()) {
                            // Phone is not registered: both a password and an SMS code are needed,
                            // so the code section appears and the reset link is hidden.
                            mBindMode = BIND_MODE_UNREG;
                            mPwdContainer.setVisibility(View.VISIBLE);
                            mVerCodeContainer.setVisibility(View.VISIBLE);
                            mTextResetPwd.setVisibility(View.GONE);
                            mBtnBind.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        toastFailure(message);
                        mBtnRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        toastNetError();
                        mBtnRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onEnd() {
                        // The loading dialog is dismissed only here, not in the success or failure
                        // callbacks.
                        super.onEnd();
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Requests an SMS code for the "bind_phone" use. If the server demands an image code, the
     * dialog's confirm calls this method again with the entered code; otherwise a successful send
     * starts the resend countdown.
     */
    private void doSendSms(String imageCode) {
        String phone = getEditPhone();
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("use_type", "bind_phone");
        builder.put("phone_number", phone);
        if (!TextUtils.isEmpty(imageCode)) {
            builder.put("image_code", imageCode);
        }
        RequestBody body = builder.build();
        HttpServiceFactory.getApiInstance().sendSms(body)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<VercodeInfo>() {
                    @Override
                    public void onSuccess(VercodeInfo vercodeInfo) {
                        // The image-code demand is checked before ok(), so a response carrying
                        // both opens the dialog and starts no countdown.
                        if (vercodeInfo.isNeedImageCode()) {
                            showGraphVerDialog();
                        } else if (vercodeInfo.ok()) {
                            startCountDown();
                            showToast(R.string.toast_send_sms_success);
                            mEdtSms.requestFocus();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        toastFailure(message);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        toastNetError();
                    }
                });
    }

    private void showGraphVerDialog() {
        new InputGraphVerCodeDialog(this)
                .setUseType("bind_phone")
                .setPhoneNumber(getEditPhone())
                .start()
                .setOnConfirmClickListener(code -> doSendSms(code))
                .show();
    }

    /**
     * intervalRange(0, 59, 0, 1s) emits 0 through 58, the first at once and then one per second,
     * so the label runs from 59s down to 1s. Completion follows the last value about 58 seconds in
     * and re-enables the send label. Disabling it first prevents a second countdown from starting
     * mid-run.
     */
    private void startCountDown() {
        mTextSendSms.setEnabled(false);
        // The interval ticks off the main thread, so observeOn moves the label updates onto the UI
        // thread.
        mCountdownDisposable = Flowable.intervalRange(0, 59, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(count -> mTextSendSms.setText(String.format("重新获取 (%ds) ", (59 - count))))
                .doOnComplete(() -> {
                    mTextSendSms.setEnabled(true);
                    mTextSendSms.setText(R.string.send_sms);
                })
                .subscribe();
    }


    /**
     * 4、绑定手机号（不登陆情况）
     */
    @OnClick(R.id.btn_bind)
    public void doBindPhone() {
        // mBindMode is set only by a successful checkBind, so this blocks binding before the
        // number has been checked.
        if (TextUtils.isEmpty(mBindMode)) {
            showToast("未校验手机号");
            return;
        }
        String phone = getEditPhone();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.toast_empty_phone);
            return;
        }
        if (!CommonUtils.isPhoneNum(phone)) {
            showToast(R.string.toast_phone_error);
            return;
        }
        String sms = getEditSms();
        // Only the unregistered mode needs a code; the registered mode sends the password alone.
        if (mBindMode.equals(BIND_MODE_UNREG) && TextUtils.isEmpty(sms)) {
            showToast(R.string.toast_empty_ver);
            return;
        }
        String pwd = getEditPwd();
        if (TextUtils.isEmpty(getEditPwd())) {
            showToast(R.string.toast_empty_pwd_login);
            return;
        }
        // Checked after emptiness so an empty field gets the more specific message.
        if (CommonUtils.isPasswordInvalid(pwd)) {
            showToast(R.string.toast_pwd_error);
            return;
        }
        final AYUILoadingDialog loadingDialog = new AYUILoadingDialog.Builder(this)
                .setTipWord(getString(R.string.toast_binding)).create();
        loadingDialog.show();

        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        // The password is sent as an MD5 value, never as typed. "third_info" groups the
        // third-party token and profile fields as alternating key-value arguments.
        builder.put("login_type", mThirdLoginParams.getLoginType())
                .put("phone_number", phone)
                .put("bind_mode",mBindMode)
                .put("pwd", EncryUtils.getMd5Value(pwd))
                .put("third_info", "unionid", mThirdLoginParams.getUnionid(), "access_token",
                        mThirdLoginParams.getAccess_token(), "expires_in",
                        mThirdLoginParams.getExpires_in(), "refresh_token",
                        mThirdLoginParams.getRefresh_token(), "nickname",
                        mThirdLoginParams.getNickname(), "gender", mThirdLoginParams.getGender(),
                        "iconurl", mThirdLoginParams.getIconurl());
        // Must match the check at the top: the code is sent only in the unregistered mode.
        if (mBindMode.equals(BIND_MODE_UNREG)) {
            builder.put("verify_code", sms);
        }
        RequestBody body = builder.build();

        HttpServiceFactory.getApiInstance().notLoginBind(body)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<LoginResp>() {
                    @Override
                    public void onSuccess(LoginResp loginResp) {
                        // The loading dialog stays open and passes to getAccountInfo, which
                        // dismisses it on every outcome.
                        getAccountInfo(loadingDialog, loginResp.getAccessToken());
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        toastFailure(message);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        loadingDialog.dismiss();
                        toastNetError();
                    }
                });
    }

    /**
     * 5、获取登录用户的账号信息
     */
    private void getAccountInfo(final AYUILoadingDialog loadingDialog,
                                final String access_token) {
        // Uses the access token from the bind response. On success it stores the token with the
        // user info and posts a sticky event, so subscribers registering later still receive it.
        // It then returns RESULT_OK to the launcher and closes.
        RequestBody body = new RequestBodyGenerater.Builder().needAccessToken(access_token).build();
        HttpServiceFactory.getApiInstance().getAccountInfo(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        loadingDialog.dismiss();
                        UserSp.putUserInfo(access_token, userInfo);
                        toastSuccess(R.string.toast_login_success);
                        EventBus.getDefault().postSticky(new LoginSuccessEvent());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        toastFailure(message);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        loadingDialog.dismiss();
                        toastNetError();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update this destroyed screen's label.
        if (mCountdownDisposable != null && !mCountdownDisposable.isDisposed()) {
            mCountdownDisposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity started for result from here that returns RESULT_OK closes this screen with
        // RESULT_OK as well; requestCode is not inspected.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the field does not shift as text
     * appears or clears.
     */
    private void showClearImage(String content, ImageView iv) {
        if (TextUtils.isEmpty(content)) {
            iv.setVisibility(View.INVISIBLE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired for the analytics SDK under the same
        // page name.
        MobclickAgent.onPageStart("第三方登录绑定手机号页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("第三方登录绑定手机号页面");
    }
}
