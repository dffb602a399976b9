/*
 * Drives the phone-and-password login screen. Text watchers and focus listeners keep the clear
 * icons, field icons and underlines in step with the input, and the login button runs local checks
 * before two network requests. The first request trades the phone number and hashed password for
 * an access token. The second uses that token to fetch the account, which is then stored,
 * announced through sticky EventBus posts, and ends by finishing the host activity. One loading
 * dialog and the isLogining flag span both requests, while sticky TurnEvent posts from elsewhere
 * refill the phone field.
 */
package com.pelvetor.ayouvideo.feature.login.fragment;

import android.app.Activity;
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
import com.pelvetor.ayouvideo.feature.login.ui.ResetPwdActivity;
import com.pelvetor.ayouvideo.http.entity.LoginResp;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.util.EditTextUtils;
import com.pelvetor.ayouvideo.util.EncryUtils;
import com.umeng.analytics.MobclickAgent;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginFragment extends BaseFragment{

    /**
     * Assigned by LoginFragment_ViewBinding and reset to null by its unbind, which is why
     * translateUp and translateDown test mTvTitle before use.
     */
    @BindView(R.id.tv_title) TextView mTvTitle;

    @BindView(R.id.edit_phone) EditText mEdtPhone;
    @BindView(R.id.edit_pwd) EditText mEdtPwd;
    @BindView(R.id.iv_clear_phone) ImageView mIvClearPhone;
    @BindView(R.id.iv_clear_pwd) ImageView mIvClearPwd;

    @BindView(R.id.icon_phone) ImageView mIconPhone;
    @BindView(R.id.icon_pwd) ImageView mIconPwd;
    @BindView(R.id.line_phone) View mLinePhone;
    @BindView(R.id.line_pwd) View mLinePwd;
    @BindView(R.id.btn_login) Button mBtnLogin;

    /**
     * Shows the phone clear icon only while the field holds text; the password watcher below does
     * the same for its own icon.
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

    /**
     * True from the moment the loading dialog appears until either request ends, so doLogin
     * ignores taps that arrive while a login is in flight.
     */
    private boolean isLogining;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void init(View rootView) {
        // Paired with unregister in onDestroyView; since turnPage is a sticky subscriber, a
        // TurnEvent already posted is delivered as soon as this registration runs.
        EventBus.getDefault().register(this);
        EditTextUtils.disableCopyAndPaste(mEdtPhone);
        EditTextUtils.disableCopyAndPaste(mEdtPwd);
        mEdtPhone.addTextChangedListener(mWatcherPhone);
        mEdtPwd.addTextChangedListener(mWatcherPwd);

        // Besides the shared icon and underline dimming, each field's listener refreshes its own
        // clear icon and hides the other field's, so the clear icon follows the focused field.
        mEdtPhone.setOnFocusChangeListener(new MyOnFocusChangeListener(mIconPhone, mLinePhone){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                super.onFocusChange(v, hasFocus);
                showClearImage(getEditPhone(), mIvClearPhone);
                mIvClearPwd.setVisibility(View.INVISIBLE);
            }
        });

        mEdtPwd.setOnFocusChangeListener(new MyOnFocusChangeListener(mIconPwd, mLinePwd){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                super.onFocusChange(v, hasFocus);
                showClearImage(getEditPwd(), mIvClearPwd);
                mIvClearPhone.setVisibility(View.INVISIBLE);
            }
        });
    }

    public Button getBtnLogin() {
        return mBtnLogin;
    }

    @OnClick(R.id.btn_login)
    public void doLogin() {
        // A tap while a login is already running is dropped here rather than starting a second
        // request.
        if (isLogining) {
            return;
        }
        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // empty phone, empty password, phone format, then password rules.
        if (TextUtils.isEmpty(getEditPhone())) {
            showToast(R.string.toast_empty_phone);
            return;
        }
        if (TextUtils.isEmpty(getEditPwd())) {
            showToast(R.string.toast_empty_pwd_login);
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


        // On login success the dialog is not dismissed but handed to getAccountInfo, so the
        // spinner stays up across both requests.
        final AYUILoadingDialog loading = new AYUILoadingDialog.Builder(getContext())
            .setTipWord(getString(R.string.toast_logining)).create();
        loading.show();
        isLogining = true;
        // The password goes out as the MD5 value from EncryUtils rather than as typed; the phone
        // number is sent as entered.
        RequestBody requestBody = new RequestBodyGenerater.Builder()
            .put("phone_number", getEditPhone())
            .put("pwd",EncryUtils.getMd5Value(getEditPwd()))
            .build();
        // bindToLifecycle ties the subscription to this fragment's lifecycle, so the callbacks
        // below stop once it is torn down.
        HttpServiceFactory.getApiInstance().login(requestBody)
            .compose(this.bindToLifecycle())
            .compose(RxSchedulers.io_main())
            .subscribe(new BaseObserver<LoginResp>() {
                @Override
                public void onSuccess(final LoginResp response) {
                    // Only the access token is used; isLogining stays true and the dialog stays
                    // open until getAccountInfo finishes.
                    getAccountInfo(loading, response.getAccessToken());
                }

                @Override
                public void onFailure(String code, String msg) {
                    toastFailure(msg);
                    end();
                }

                @Override
                public void onException(Throwable e) {
                    super.onException(e);
                    toastNetError();
                    end();
                }

                // Shared by the failure and exception paths so both release the guard and close
                // the dialog.
                void end() {
                    isLogining = false;
                    loading.dismiss();
                }
        });
    }

    private void getAccountInfo(final AYUILoadingDialog loading, final String accessToken) {
        RequestBody requestBody = new RequestBodyGenerater.Builder().needAccessToken(accessToken).build();
        HttpServiceFactory.getApiInstance().getAccountInfo(requestBody)
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(final UserInfo response) {
                        // The user info is saved before the success events are posted, so it is
                        // already stored when they go out.
                        UserSp.putUserInfo(accessToken, response);
                        sendLoginSuccessBroadcast();
                        toastSuccess(R.string.toast_login_success);
                        end();

                        // getActivity is null if the fragment was detached before the response
                        // arrived; otherwise the host finishes with RESULT_OK for its caller.
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        toastFailure(msg);
                        end();
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        toastNetError();
                        end();
                    }

                    void end() {
                        isLogining = false;
                        loading.dismiss();
                    }
                });
    }

    @OnClick({R.id.iv_clear_phone, R.id.iv_clear_pwd})
    public void clear(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_phone:
                // Clearing the text fires the field's watcher, which hides this clear icon again,
                // and focus moves back to the emptied field.
                mEdtPhone.setText("");
                mEdtPhone.requestFocus();
                break;
            case R.id.iv_clear_pwd:
                mEdtPwd.setText("");
                mEdtPwd.requestFocus();
                break;
        }
    }

    @OnClick(R.id.tv_reset_pwd)
    public void toResetPwd() {
        // Passes the phone number as currently typed, which may be empty or not yet valid, since
        // no checks run here.
        ResetPwdActivity.newIntent(getActivity(), getEditPhone());
    }


    @OnCheckedChanged(R.id.switchButton)
    public void switchPwdShow(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            mEdtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEdtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the password after the display change.
        mEdtPwd.setSelection(getEditPwd().length());
    }

    @Override
    public void loadData() {

    }

    public String getEditPhone() {
        return mEdtPhone.getText().toString();
    }

    private String getEditPwd() {
        return mEdtPwd.getText().toString();
    }

    private void sendLoginSuccessBroadcast() {
        // Both events are sticky, so subscribers that register later still receive them. The
        // TurnEvent carries an empty phone and the LOGIN key, which this fragment's own turnPage
        // ignores.
        EventBus.getDefault().postSticky(new TurnEvent("", TurnEvent.LOGIN));

        LoginSuccessEvent event = new LoginSuccessEvent();
        EventBus.getDefault().postSticky(event);
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the layout, so nothing shifts as text
     * appears or disappears.
     */
    private void showClearImage(String text, ImageView iv) {
        if (TextUtils.isEmpty(text)) {
            iv.setVisibility(View.INVISIBLE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the title's top margin; translateDown restores it from login_title_marginTop. Both
     * cast to LinearLayout.LayoutParams, so the title must sit in a LinearLayout.
     */
    public void translateUp() {
        if (mTvTitle == null) {
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
        if (params == null) {
            return;
        }

        params.topMargin = 0;
        mTvTitle.setLayoutParams(params);
    }

    public void translateDown() {
        if (mTvTitle == null) {
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
        if (params == null) {
            return;
        }

        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.login_title_marginTop);
        mTvTitle.setLayoutParams(params);
    }

    /**
     * Static, so it keeps no reference to the fragment, only to the icon and underline it dims.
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
            // Gaining focus always restores full opacity, but losing focus dims to half only when
            // the field is empty. For example, leaving a phone field that holds digits keeps its
            // icon and line at 1.0.
            if (hasFocus) {
                mIcon.setAlpha(1.0f);
                mLine.setAlpha(1.0f);
            } else if (TextUtils.isEmpty(((EditText) v).getText())) {
                mIcon.setAlpha(0.5f);
                mLine.setAlpha(0.5f);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("登录页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录页面");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in init, so the event bus stops calling turnPage once the views are
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void turnPage(final TurnEvent event) {
        // The LOGIN key marks this fragment's own success event, which carries an empty phone. Any
        // other key copies the event's phone into the field and wipes the password.
        if (TurnEvent.LOGIN == event.getKey()) {
            return;
        }
        mEdtPhone.setText(event.getPhone());
        mEdtPwd.setText("");
    }
}
