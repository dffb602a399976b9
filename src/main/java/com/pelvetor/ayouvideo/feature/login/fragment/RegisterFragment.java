/*
 * Drives a phone-number registration form with three inputs (phone, SMS code, password), each with
 * clear-icon and focus styling. It also handles the SMS-code request, which has a 60-second resend
 * countdown and an optional image-code step. Sign-up takes two requests: the first registers, and
 * the second fetches the account with the returned token, stores it, posts a sticky
 * LoginSuccessEvent and finishes the host activity. View fields are filled in by the companion
 * binding class, and isRegister and isCounting are the shared guards that block repeat register
 * and SMS requests while one is running or counting down.
 */
package com.pelvetor.ayouvideo.feature.login.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.pelvetor.ayouui.dialog.AYUILoadingDialog;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.bean.login.UserInfo;
import com.pelvetor.ayouvideo.data.eventbus.LoginSuccessEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.data.text.AYOUTextWatcher;
import com.pelvetor.ayouvideo.feature.login.TurnEvent;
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

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.edit_phone)
    EditText mEdtPhone;
    @BindView(R.id.edit_sms)
    EditText mEdtSms;
    @BindView(R.id.edit_pwd)
    EditText mEdtPwd;
    @BindView(R.id.iv_clear_phone)
    ImageView mIvClearPhone;
    @BindView(R.id.iv_clear_pwd)
    ImageView mIvClearPwd;
    @BindView(R.id.iv_clear_sms)
    ImageView mIvClearSms;
    @BindView(R.id.icon_phone)
    ImageView mIconPhone;
    @BindView(R.id.icon_sms)
    ImageView mIconSms;
    @BindView(R.id.icon_pwd)
    ImageView mIconPwd;
    @BindView(R.id.line_phone)
    View    mLinePhone;
    @BindView(R.id.line_sms)
    View    mLineSms;
    @BindView(R.id.line_pwd)
    View    mLinePwd;
    @BindView(R.id.tv_send_sms)
    TextView mTvSendSms;
    @BindView(R.id.btn_register)
    Button mBtnRegister;

    /**
     * True from the moment a validated register request is sent until either request in the chain
     * fails or the account fetch succeeds; clickRegister returns early while it is set, so
     * repeated taps send one request.
     */
    private boolean      isRegister;

    /**
     * Each watcher re-checks its own field's clear icon after every edit, so the icon is visible
     * only while that field has text.
     */
    private TextWatcher mWatcherPhone = new AYOUTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            showClearImage(getEditPhone(), mIvClearPhone);
        }
    };
    private TextWatcher mWatcherPwd = new AYOUTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            showClearImage(getEditPwd(), mIvClearPwd);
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
        return R.layout.fragment_register;
    }

    @Override
    protected void init(View view) {
        // Registered here and unregistered in onDestroyView, so turnPage runs only while the view
        // exists; because the subscriber is sticky, a TurnEvent posted earlier is delivered as
        // soon as this registration happens.
        EventBus.getDefault().register(this);

        EditTextUtils.disableCopyAndPaste(mEdtPhone);
        EditTextUtils.disableCopyAndPaste(mEdtSms);
        EditTextUtils.disableCopyAndPaste(mEdtPwd);

        mEdtPhone.addTextChangedListener(mWatcherPhone);
        mEdtPwd.addTextChangedListener(mWatcherPwd);
        mEdtSms.addTextChangedListener(mWatcherSms);

        // Each focus listener first lets MyOnFocusChangeListener set the icon and underline alpha,
        // then shows this field's clear icon if it has text and hides the other two fields' clear
        // icons.
        mEdtPhone.setOnFocusChangeListener(new MyOnFocusChangeListener(mIconPhone, mLinePhone) {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                super.onFocusChange(view, hasFocus);
                showClearImage(getEditPhone(), mIvClearPhone);
                mIvClearPwd.setVisibility(View.INVISIBLE);
                mIvClearSms.setVisibility(View.INVISIBLE);
            }
        });
        mEdtPwd.setOnFocusChangeListener(new MyOnFocusChangeListener(mIconPwd, mLinePwd) {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                super.onFocusChange(view, hasFocus);
                showClearImage(getEditPwd(), mIvClearPwd);
                mIvClearPhone.setVisibility(View.INVISIBLE);
                mIvClearSms.setVisibility(View.INVISIBLE);
            }
        });
        mEdtSms.setOnFocusChangeListener(new MyOnFocusChangeListener(mIconSms, mLineSms) {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                super.onFocusChange(view, hasFocus);
                showClearImage(getEditSms(), mIvClearSms);
                mIvClearPhone.setVisibility(View.INVISIBLE);
                mIvClearPwd.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Removes the title's top margin. It returns silently when the view is unbound (unbind nulls
     * mTvTitle) or has no layout params, and the cast assumes the title's parent is a
     * LinearLayout.
     */
    public void translateUp() {
        if (mTvTitle == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.topMargin = 0;
        mTvTitle.setLayoutParams(layoutParams);
    }

    /**
     * Restores the title's top margin from login_title_marginTop, with the same null guards as
     * translateUp.
     */
    public void translateDown() {
        if (mTvTitle == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.login_title_marginTop);
        mTvTitle.setLayoutParams(layoutParams);
    }

    public Button getBtnRegister() {
        return mBtnRegister;
    }

    public String getEditPhone() {
        return mEdtPhone.getText().toString();
    }

    @Override
    public void loadData() {

    }

    private String getEditSms() {
        return mEdtSms.getText().toString();
    }

    private String getEditPwd() {
        return mEdtPwd.getText().toString();
    }

    /**
     * Validation runs in a fixed order and stops at the first failure with a single toast: empty
     * phone, empty code, empty password, then phone format, then password rules. The click
     * analytics event is sent before the isRegister guard, so it is also counted for taps ignored
     * while a request is running.
     */
    @OnClick(R.id.btn_register)
    public void clickRegister() {
        MobclickAgent.onEvent(getContext(),"register_click");
        if (isRegister) {
            return;
        }
        if (TextUtils.isEmpty(getEditPhone())) {
            showToast(R.string.toast_empty_phone);
            return;
        }
        if (TextUtils.isEmpty(getEditSms())) {
            showToast(R.string.toast_empty_ver);
            return;
        }
        if (TextUtils.isEmpty(getEditPwd())) {
            showToast(R.string.toast_empty_pwd_reset);
            return;
        }
        if (!CommonUtils.isPhoneNum(getEditPhone())) {
            showToast(R.string.toast_phone_error);
            return;
        }
        if (CommonUtils.isPasswordInvalid(getEditPwd())) {
            showToast(R.string.toast_pwd_error);
            return;
        }

        // The same dialog is handed to getAccountInfo on success, so it stays on screen across
        // both requests and is dismissed only by the end() that closes the chain.
        final AYUILoadingDialog loadingDialog = new AYUILoadingDialog.Builder(getContext())
                .setTipWord(getString(R.string.toast_registering))
                .create();
        loadingDialog.show();
        isRegister = true;

        // The password is sent as the value EncryUtils.getMd5Value returns, not as typed; phone
        // and code are sent as entered.
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("phone_number", getEditPhone())
                .put("pwd", EncryUtils.getMd5Value(getEditPwd()))
                .put("verify_code", getEditSms())
                .build();

        // On success neither the flag nor the dialog is reset here, because getAccountInfo takes
        // over the chain and resets both when it finishes.
        HttpServiceFactory.getApiInstance().register(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<LoginResp>() {
                    @Override
                    public void onSuccess(LoginResp info) {
                        MobclickAgent.onEvent(getContext(),"register_success");
                        getAccountInfo(loadingDialog, info.getAccessToken());
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        toastFailure(msg);
                        end();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        toastNetError();
                        end();
                    }

                    // Resets the guard and closes the dialog on either failure path, so the user
                    // can tap register again.
                    void end() {
                        isRegister = false;
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Second step of registration: the body carries only the access token. On success it saves the
     * token and user info to UserSp, posts a sticky LoginSuccessEvent so subscribers registered
     * later still receive it, and finishes the host activity.
     */
    private void getAccountInfo(AYUILoadingDialog loadingDialog, final String access_token) {
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .needAccessToken(access_token)
                .build();

        HttpServiceFactory.getApiInstance().getAccountInfo(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        toastSuccess(R.string.toast_register_success);
                        UserSp.putUserInfo(access_token, info);
                        EventBus.getDefault().postSticky(new LoginSuccessEvent());
                        end();
                        // getActivity() returns null once the fragment is detached, which can
                        // happen before the response arrives.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        toastFailure(msg);
                        end();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        toastNetError();
                        end();
                    }

                    void end() {
                        isRegister = false;
                        loadingDialog.dismiss();
                    }
                });
    }


    /**
     * Clears the tapped field and focuses it; clearing fires that field's watcher, which hides its
     * clear icon again.
     */
    @OnClick({R.id.iv_clear_phone, R.id.iv_clear_pwd, R.id.iv_clear_sms})
    public void clearInput(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_phone:
                mEdtPhone.setText("");
                mEdtPhone.requestFocus();
                break;
            case R.id.iv_clear_pwd:
                mEdtPwd.setText("");
                mEdtPwd.requestFocus();
                break;
            case R.id.iv_clear_sms:
                mEdtSms.setText("");
                mEdtSms.requestFocus();
                break;
        }
    }

    /**
     * Ignored while the resend countdown runs. Only the phone format is checked here, and the
     * first attempt carries no image code.
     */
    @OnClick(R.id.tv_send_sms)
    public void clickSendSms() {
        if (isCounting) {
            return;
        }
        if (!CommonUtils.isPhoneNum(getEditPhone())) {
            showToast(R.string.toast_phone_error);
            return;
        }
        doSendSms("");
    }

    /**
     * An empty imageCode leaves image_code out of the body entirely. If the response's ok() is
     * true, the countdown starts and focus moves to the code field. Otherwise, if
     * isNeedImageCode() is true, the image-code dialog opens and its confirm calls back here with
     * the typed code. A response where neither check is true changes nothing.
     */
    private void doSendSms(String imageCode) {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("use_type", "register");
        builder.put("phone_number", getEditPhone());
        if (!TextUtils.isEmpty(imageCode)) {
            builder.put("image_code", imageCode);
        }
        RequestBody requestBody = builder.build();

        HttpServiceFactory.getApiInstance().sendSms(requestBody)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<VercodeInfo>() {
                    @Override
                    public void onSuccess(VercodeInfo vercodeInfo) {
                        if (vercodeInfo.ok()) {
                            showToast(R.string.toast_send_sms_success);
                            startCountDown();
                            mEdtSms.requestFocus();
                        } else if (vercodeInfo.isNeedImageCode()) {
                            showGraphVerDialog();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        toastFailure(msg);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        toastNetError();
                    }
                });
    }

    private void showGraphVerDialog() {
        // The dialog gets the same use type and current phone number as the SMS request, and its
        // confirm listener re-enters doSendSms with the code the user entered.
        new InputGraphVerCodeDialog(getActivity())
                .setUseType("register")
                .setPhoneNumber(getEditPhone())
                .start()
                .setOnConfirmClickListener(imageCode -> doSendSms(imageCode))
                .show();
    }

    /**
     * Checked shows the password as plain text and unchecked masks it; the selection is then set
     * to the end of the text, so the cursor sits after the last character once the transformation
     * changes.
     */
    @OnCheckedChanged(R.id.switchButton)
    public void switchPwdShow(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            mEdtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEdtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mEdtPwd.setSelection(getEditPwd().length());
    }

    /**
     * True from a successful SMS send until the countdown completes; clickSendSms ignores taps
     * while it is set.
     */
    private boolean isCounting;

    /**
     * intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59 one second apart, starting
     * immediately, so the label reads 60, 59, and so on down to 1 second. Completion follows the
     * last tick at about 59 seconds; it re-enables the button and restores its text. Ticks are
     * observed on the main thread because they update views.
     */
    private void startCountDown() {
        isCounting = true;
        mTvSendSms.setEnabled(false);

        mCountdownDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mTvSendSms.setEnabled(false);
                        mTvSendSms.setText(String.format("%ds重新获取", 60 - aLong));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        isCounting = false;
                        mTvSendSms.setEnabled(true);
                        mTvSendSms.setText(R.string.send_sms);
                    }
                })
                .subscribe();
    }

    /**
     * Holds the countdown subscription, which is not composed with bindToLifecycle; onDestroy
     * disposes it so ticks stop updating views after the fragment is destroyed.
     */
    private Disposable mCountdownDisposable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountdownDisposable != null && !mCountdownDisposable.isDisposed()) {
            mCountdownDisposable.dispose();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
     * text appears or disappears.
     */
    private void showClearImage(String editorString, ImageView imageView) {
        if (TextUtils.isEmpty(editorString)) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared focus styling: the icon and underline go to full opacity while focused. On focus loss
     * they dim to half only if the field is empty, so a filled field stays highlighted. The cast
     * assumes the listener is attached to an EditText.
     */
    private static class MyOnFocusChangeListener implements View.OnFocusChangeListener {

        private ImageView mIcon;
        private View      mLine;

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
                if (TextUtils.isEmpty(((EditText) v).getText())) {
                    mIcon.setAlpha(0.5f);
                    mLine.setAlpha(0.5f);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("注册页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册页面");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscriber: fills the phone field from the event and clears the password and code, so
     * only the phone number carries over onto this page.
     */
    @Subscribe(sticky = true)
    public void turnPage(TurnEvent turnEvent) {
        mEdtPhone.setText(turnEvent.getPhone());
        mEdtPwd.setText("");
        mEdtSms.setText("");
    }
}
