/*
 * Lets a user reset a password with a phone number, an SMS code and a new password. Sending the
 * code calls sendSms; a successful reply starts a 59-second countdown that blocks resending. A
 * reply that asks for an image code opens a dialog, and the code confirmed there re-sends the
 * request. The reset button validates all three fields, posts them to find_pwd with the password
 * passed through EncryUtils, and closes the screen on success. Focus listeners, text watchers and
 * a keyboard listener keep icons, underlines, clear buttons and the form's top margin in step with
 * the input, while isCounting and isReseting block duplicate requests.
 */
package com.pelvetor.ayouvideo.feature.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.pelvetor.ayouui.dialog.AYUILoadingDialog;
import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouui.util.QMUIKeyboardHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.data.text.AYOUTextWatcher;
import com.pelvetor.ayouvideo.feature.login.dialog.InputGraphVerCodeDialog;
import com.pelvetor.ayouvideo.http.entity.VercodeInfo;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.response.BaseResponse;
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
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

public class ResetPwdActivity extends ToolbarActivity {

    /**
     * Alpha pairs for each field's underline and icon: the enabled values apply while a field has
     * focus, the disabled values once it loses focus while empty.
     */
    private static final float LINE_ALPHA_DISABLE = 0.2f;
    private static final float LINE_ALPHA_ENABLE = 0.5f;
    private static final float ICON_ALPHA_DISABLE = 0.3f;
    private static final float ICON_ALPHA_ENABLE = 1f;
    @BindView(R.id.edit_phone) EditText mEdtPhone;
    @BindView(R.id.edit_sms) EditText mEdtSms;
    @BindView(R.id.edit_pwd) EditText mEdtPwd;
    @BindView(R.id.btn_reset) Button mBtnReset;
    @BindView(R.id.tv_send_sms) TextView mTvSendSms;
    @BindView(R.id.line_phone) View mLinePhone;
    @BindView(R.id.line_sms) View mLineSms;
    @BindView(R.id.line_pwd) View mLinePwd;
    @BindView(R.id.icon_phone) ImageView mIconPhone;
    @BindView(R.id.icon_sms) ImageView mIconSms;
    @BindView(R.id.icon_pwd) ImageView mIconPwd;
    @BindView(R.id.iv_clear_phone) ImageView mIvClearPhone;
    @BindView(R.id.iv_clear_sms) ImageView mIvClearSms;
    @BindView(R.id.iv_clear_pwd) ImageView mIvClearPwd;
    @BindView(R.id.checkbox) CheckBox mCheckBox;

    @BindView(R.id.phone_container) View mPhoneContainer;

    /**
     * True from a successful SMS send until the countdown completes; clickSendSms returns early
     * while it is set.
     */
    private boolean isCounting;
    /**
     * True while a find_pwd request is in flight, so extra taps on the reset button are ignored
     * until onEnd clears it.
     */
    private boolean isReseting;

    /**
     * The countdown is not bound to the lifecycle, so this handle is kept for onDestroy to
     * dispose.
     */
    private Disposable mCountdownDisposable;

    /**
     * Starts this screen for a result under LoginActivity.REQUEST_CODE_RESET, passing the phone as
     * an extra only when CommonUtils.isPhoneNum accepts it.
     */
    public static void newIntent(Activity activity, String phone) {
        Intent intent = new Intent(activity, ResetPwdActivity.class);
        if (CommonUtils.isPhoneNum(phone)) {
            intent.putExtra("phone", phone);
        }
        activity.startActivityForResult(intent, LoginActivity.REQUEST_CODE_RESET);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void init() {
        //取消粘贴复制功能
        EditTextUtils.disableCopyAndPaste(mEdtPhone);
        EditTextUtils.disableCopyAndPaste(mEdtSms);
        EditTextUtils.disableCopyAndPaste(mEdtPwd);

        // The extra is checked again before use, so a missing or rejected number leaves the phone
        // field empty.
        String phone = getIntent().getStringExtra("phone");
        if (CommonUtils.isPhoneNum(phone)) {
            mEdtPhone.setText(phone);
            mEdtPhone.setSelection(phone.length());
        }
        // Starts unchecked so the password field begins masked.
        mCheckBox.setChecked(false);

        // The watcher fields are initialized when the activity is constructed, so they already
        // exist when init registers them here.
        mEdtPhone.addTextChangedListener(mWatcherPhone);
        mEdtSms.addTextChangedListener(mWatcherSms);
        mEdtPwd.addTextChangedListener(mWatcherPwd);

        mEdtPhone.setOnFocusChangeListener(new MyOnFocusChangeListener(mIconPhone, mLinePhone) {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The base class sets the alpha values, and then the clear icon is shown only for
                // this field. Whichever of the three listeners fires last decides which clear icon
                // stays visible.
                super.onFocusChange(view, hasFocus);
                showClearImage(getEditPhone(), mIvClearPhone);
                mIvClearPwd.setVisibility(View.INVISIBLE);
                mIvClearSms.setVisibility(View.INVISIBLE);
            }
        });
        mEdtSms.setOnFocusChangeListener(new MyOnFocusChangeListener(mIconSms, mLineSms) {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                super.onFocusChange(view, hasFocus);
                showClearImage(getEditSms(),mIvClearSms);
                mIvClearPhone.setVisibility(View.INVISIBLE);
                mIvClearPwd.setVisibility(View.INVISIBLE);
            }
        });
        mEdtPwd.setOnFocusChangeListener(new MyOnFocusChangeListener(mIconPwd, mLinePwd) {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                super.onFocusChange(view, hasFocus);
                showClearImage(getEditPwd(),mIvClearPwd);
                mIvClearPhone.setVisibility(View.INVISIBLE);
                mIvClearSms.setVisibility(View.INVISIBLE);
            }
        });


        // move the form up while the keyboard would cover the reset button
        QMUIKeyboardHelper.setVisibilityEventListener(this, new QMUIKeyboardHelper.KeyboardVisibilityEventListener() {
            @Override
            public boolean onVisibilityChanged(boolean isOpen, int keyboardHeight) {
                // Worked example: with a screen height of 1920, a reset button bottom at y = 1300
                // and a keyboard height of 700, 1920 - 1300 = 620 < 700, so the top margin is set
                // to 0 to lift the form.
                if (isOpen) {
                    int [] location = new int[2];
                    mBtnReset.getLocationInWindow(location);
                    int y = location[1] + mBtnReset.getMeasuredHeight();
                    // The screen height and the window location are compared directly, so this
                    // assumes the window starts at the top of the screen.
                    int screenHeight = QMUIDisplayHelper.getScreenHeight(ContextUtil.getContext());
                    if (screenHeight - y < keyboardHeight) {
                        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)mPhoneContainer.getLayoutParams();
                        if( params != null) {
                            params.topMargin = 0;
                            mPhoneContainer.setLayoutParams(params);
                        }
                    }
                } else {
                    // When the keyboard closes, the margin always returns to the dimension
                    // resource, whether or not it was zeroed while the keyboard was open.
                    LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)mPhoneContainer.getLayoutParams();
                    if( params != null) {
                        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.reset_pwd_marginTop);
                        mPhoneContainer.setLayoutParams(params);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Each watcher toggles only its own field's clear icon after every edit; the superclass hook
     * runs first.
     */
    private TextWatcher mWatcherPhone = new AYOUTextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            showClearImage(getEditPhone(),mIvClearPhone);
        }
    };

    private TextWatcher mWatcherSms = new AYOUTextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            showClearImage(getEditSms(),mIvClearSms);
        }
    };

    private TextWatcher mWatcherPwd = new AYOUTextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            showClearImage(getEditPwd(),mIvClearPwd);
        }
    };

    @Override
    protected void loadData() {
        // Focusing the phone field fires its focus listener, so its icon and underline start
        // highlighted.
        mEdtPhone.requestFocus();
    }

    @OnClick(R.id.layout_root)
    public void clickRoot() {
        // Hides the keyboard and clears focus, which makes the focused field's listener dim it if
        // it is empty.
        QMUIKeyboardHelper.hideKeyboard(getWindow().getDecorView());
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause so the analytics start and end
        // calls pair up.
        MobclickAgent.onPageStart("重置密码页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("重置密码页面");
    }

    @OnClick({R.id.iv_clear_phone,R.id.iv_clear_sms,R.id.iv_clear_pwd})
    public void clearInput(View view) {
        switch (view.getId()){
            case R.id.iv_clear_phone:
                // Setting empty text fires the field's watcher, which hides this same clear icon.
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

    @OnClick(R.id.tv_send_sms)
    public void clickSendSms() {
        // The empty check comes before the format check so an empty field gets its own toast.
        if (TextUtils.isEmpty(getEditPhone())) {
            showToast(R.string.toast_empty_phone);
            return;
        }
        if(!CommonUtils.isPhoneNum(getEditPhone())) {
            showToast(R.string.toast_phone_error);
            return;
        }
        if (isCounting) {
            return;
        }

        // The first attempt sends no image code; doSendSms adds image_code only when the string is
        // non-empty.
        doSendSms("");
    }

    @OnCheckedChanged(R.id.checkbox)
    public void switchPwdShow(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mEdtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEdtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Places the cursor at the end of the text after the transformation method is swapped.
        mEdtPwd.setSelection(getEditPwd().length());
    }

    private void startCountDown() {

        isCounting = true;
        mTvSendSms.setEnabled(false);

        // intervalRange emits 59 values, 0 to 58, the first at once and then one per second. The
        // label runs from 59 - 0 = 59s down to 59 - 58 = 1s, and the send button is restored on
        // completion.
        mCountdownDisposable = Flowable.intervalRange(0, 59, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mTvSendSms.setText(String.format("%ds重新获取", 59 - aLong));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        isCounting = false;
                        mTvSendSms.setEnabled(true);
                        mTvSendSms.setText(R.string.send_sms);
                    }
                }).subscribe();

    }

    @OnClick(R.id.btn_reset)
    public void clickResetPwd() {
        // Checked before any validation, so taps during a request show no toasts.
        if (isReseting) {
            return;
        }
        // Emptiness is checked for all three fields first, then the phone format, then the
        // password rule, which means at most one toast per tap.
        if (TextUtils.isEmpty(getEditPhone())) {
            showToast(R.string.toast_empty_phone);
            return;
        }
        if (TextUtils.isEmpty(getEditSms())) {
            showToast(R.string.toast_empty_ver);
            return;
        }
        if (TextUtils.isEmpty(getEditPwd())) {
            showToast(R.string.toast_empty_pwd_register);
            return;
        }

        if(!CommonUtils.isPhoneNum(getEditPhone())) {
            showToast(R.string.toast_phone_error);
            return;
        }

        if (CommonUtils.isPasswordInvalid(getEditPwd())) {
            showToast(R.string.toast_pwd_error);
            return;
        }

        // The flag is set before the dialog is shown and the request is sent; only onEnd releases
        // both the flag and the dialog.
        isReseting = true;
        final AYUILoadingDialog loadingDialog = new AYUILoadingDialog.Builder(this)
                .setTipWord("重置中")
                .create();
        loadingDialog.show();

        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("phone_number", getEditPhone())
                .put("new_pwd", EncryUtils.getMd5Value(getEditPwd()))
                .put("verify_code", getEditSms())
                .build();

        HttpServiceFactory.getApiInstance()
                .find_pwd(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        showToast("密码重置成功");
                        // Closing the screen on success returns control to the activity that
                        // started it for a result.
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        toastFailure(message);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        showToast(R.string.toast_net_error);
                    }

                    @Override
                    protected void onEnd() {
                        super.onEnd();
                        loadingDialog.dismiss();
                        isReseting = false;
                    }
                });
    }

    private void doSendSms(String imageCode) {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("use_type", "pwd_reset");
        builder.put("phone_number", getEditPhone());
        if (!TextUtils.isEmpty(imageCode)) {
            builder.put("image_code", imageCode);
        }
        RequestBody requestBody = builder.build();

        HttpServiceFactory.getApiInstance()
                .sendSms(requestBody)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<VercodeInfo>() {
                    @Override
                    public void onSuccess(VercodeInfo info) {
                        // Three outcomes are possible. An ok reply starts the countdown and moves
                        // focus to the code field; a reply needing an image code opens the dialog;
                        // any other reply does nothing here.
                        if (info.ok()) {
                            showToast(R.string.toast_send_sms_success);
                            startCountDown();
                            mEdtSms.requestFocus();
                        } else if (info.isNeedImageCode()) {
                            showInputGraphVerDialog();
                        }

                    }

                    @Override
                    public void onFailure(String code, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * The confirmed image code is fed back into doSendSms, so a wrong code can lead to the dialog
     * being shown again.
     */
    private void showInputGraphVerDialog() {
        new InputGraphVerCodeDialog(this)
                .setUseType("pwd_reset")
                .setPhoneNumber(getEditPhone())
                .start()
                .setOnConfirmClickListener(
                        imageCode -> doSendSms(imageCode))
                .show();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the interval so its callbacks do not touch the views after the activity is
        // destroyed.
        if (mCountdownDisposable != null && !mCountdownDisposable.isDisposed()) {
            mCountdownDisposable.dispose();
        }
    }

    private void showClearImage(String text, ImageView clearImage) {
        // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift width as
        // text appears.
        if (TextUtils.isEmpty(text)) {
            clearImage.setVisibility(View.INVISIBLE);
        } else {
            clearImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dims a field's icon and underline on blur only when the field is empty; filled fields keep
     * full alpha after losing focus.
     */
    private static class MyOnFocusChangeListener implements View.OnFocusChangeListener {

        private ImageView mIcon;
        private View mLine;

        MyOnFocusChangeListener(ImageView icon, View line) {
            this.mIcon = icon;
            this.mLine = line;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                mIcon.setAlpha(ICON_ALPHA_ENABLE);
                mLine.setAlpha(LINE_ALPHA_ENABLE);
            } else {
                // The cast assumes this listener is attached only to EditText views, as it is in
                // init.
                if (TextUtils.isEmpty(((EditText) view).getText())) {
                    mIcon.setAlpha(ICON_ALPHA_DISABLE);
                    mLine.setAlpha(LINE_ALPHA_DISABLE);
                }
            }
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_reset_pwd);
    }
}
