/*
 * Second step of the password change. It receives the phone and new password from the previous
 * screen, requests an SMS code, and submits that code with an MD5 hash of the password. The send
 * button calls doSendSms; if the server asks for an image code, a dialog collects one and
 * doSendSms runs again with it. A successful send starts a 59-second countdown that disables the
 * button. Filling the VerifyCodeView triggers changePwd, which on success returns RESULT_OK and
 * finishes. Requests are bound to the activity lifecycle, and the countdown is disposed in
 * onDestroy.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.feature.login.dialog.InputGraphVerCodeDialog;
import com.pelvetor.ayouvideo.feature.setting.widget.vercodeview.VerifyCodeView;
import com.pelvetor.ayouvideo.http.entity.VercodeInfo;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.util.EncryUtils;
import com.r0adkll.slidr.Slidr;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

public class ChangePwdVerNewActivity extends ToolbarActivity {

    /**
     * Intent extra keys shared by newIntent, which writes them, and init, which reads them.
     */
    private static final String EXT_PHONE = "phone";
    private static final String EXT_PWD = "pwd";

    @BindView(R.id.text_send_tip)
    TextView mTvSendTip;
    @BindView(R.id.text_phone)
    TextView mTvPhone;
    @BindView(R.id.text_send)
    TextView mTvSend;
    @BindView(R.id.verify_code_view)
    VerifyCodeView mVerifyCodeView;

    private String mPhone;
    private String mNewPwd;

    /**
     * Holds the countdown subscription so onDestroy can stop it. It is reassigned by each
     * startCountDown call.
     */
    private Disposable mCountdownDisposable;

    /**
     * Starts this screen for a result with request code 0. The caller's onActivityResult closes
     * the caller when this screen reports success.
     */
    public static void newIntent(Activity activity, String phone, String newPwd) {
        Intent intent = new Intent(activity, ChangePwdVerNewActivity.class);
        intent.putExtra(EXT_PHONE, phone);
        intent.putExtra(EXT_PWD, newPwd);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void init() {
        Slidr.attach(this, config);
        mPhone = getIntent().getStringExtra(EXT_PHONE);
        mNewPwd = getIntent().getStringExtra(EXT_PWD);


        mTvPhone.setText(String.format("+86 %s", CommonUtils.hidePartPhone(mPhone)));

        // Completing the code input is the only path to changePwd. The code typed by the user is
        // passed as the verification code.
        mVerifyCodeView.setOnInputCompleteListener(new VerifyCodeView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String content) {
                changePwd(content);
            }
        });
    }

    @Override
    protected void loadData() {
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty image code marks a first attempt, and doSendSms leaves image_code out
                // of the request in that case.
                doSendSms("");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd_code;
    }

    @Override
    protected String getToolbarTitle() {
        return "修改密码";
    }

    @Override
    protected boolean isActionBarLineShow() {
        return false;
    }

    /**
     * Builds a send-SMS request with use_type change_pwd and the phone number. image_code is added
     * only when it is non-empty, so only a retry from the image dialog carries it.
     */
    private void doSendSms(final String imageVerifyCode) {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("use_type", "change_pwd");
        builder.put("phone_number", mPhone);
        if (!TextUtils.isEmpty(imageVerifyCode)) {
            builder.put("image_code", imageVerifyCode);
        }
        RequestBody body = builder.build();
        HttpServiceFactory.getApiInstance()
                .sendSms(body)
                .compose(RxSchedulers.<VercodeInfo>io_main())
                .compose(this.<VercodeInfo>bindToLifecycle())
                .subscribe(new BaseObserver<VercodeInfo>() {
                    @Override
                    public void onSuccess(VercodeInfo response) {
                        // A response that is neither ok nor asking for an image code gets no toast
                        // or other feedback here.
                        if (response.ok()) {
                            showToast(R.string.toast_send_sms_success);
                            startCountDown();
                            mTvSendTip.setText("验证码已发送至");
                        } else if (response.isNeedImageCode()) {
                            showInputGraphVerDialog();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        showToast(message);
                    }
                });
    }

    private void changePwd(String verificationCode) {

        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("phone_number", mPhone);
        // Only the MD5 digest of the new password is sent in the request body.
        builder.put("new_pwd", EncryUtils.getMd5Value(mNewPwd));
        builder.put("verify_code", verificationCode);
        RequestBody body = builder.build();

        HttpServiceFactory.getApiInstance()
                .change_pwd(body)
                .compose(RxSchedulers.<Object>io_main())
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        showToast("修改成功");
                        // RESULT_OK makes ChangePwdInputNewActivity finish as well, so both
                        // screens close after a successful change.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Each confirmed image code feeds back into doSendSms. If the server keeps requiring an image
     * code, the dialog appears again.
     */
    private void showInputGraphVerDialog() {
        new InputGraphVerCodeDialog(this)
                .setUseType("change_pwd")
                .setPhoneNumber(mPhone)
                .start().setOnConfirmClickListener(imageCode -> {
                    doSendSms(imageCode);
                })
                .show();
    }

    private void startCountDown() {
        mTvSend.setEnabled(false);
        // intervalRange(0, 59, 0, 1 s) emits 0 through 58, one per second, starting immediately.
        // The label therefore reads 59s, 58s, down to 1s; completion then re-enables the button
        // and restores the send text.
        int count = 59;
        mCountdownDisposable = Flowable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mTvSend.setText(String.format("重新发送 %ds", count - aLong));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        mTvSend.setEnabled(true);
                        mTvSend.setText(R.string.send_sms);
                    }
                })
                .subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops an unfinished countdown so no tick touches the views after the activity is
        // destroyed. Network calls are ended separately by bindToLifecycle.
        if (mCountdownDisposable != null && !mCountdownDisposable.isDisposed()) {
            mCountdownDisposable.dispose();
        }

    }
}
