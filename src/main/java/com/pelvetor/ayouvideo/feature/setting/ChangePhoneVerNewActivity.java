/*
 * Last step of changing the bound phone: it sends an SMS code to the new number and submits it to
 * bind_new_phone. The number arrives as the phone extra from newIntent and is shown masked.
 * Sending works as on the first step, including the image-code retry through
 * InputGraphVerCodeDialog. Once the code view reports a complete code, the bind request is made.
 * On success the new number is written to UserSp, RESULT_OK is set and the screen closes, which
 * the two earlier screens turn into closing themselves.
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
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.login.dialog.InputGraphVerCodeDialog;
import com.pelvetor.ayouvideo.feature.setting.widget.vercodeview.VerifyCodeView;
import com.pelvetor.ayouvideo.http.entity.VercodeInfo;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.r0adkll.slidr.Slidr;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

public class ChangePhoneVerNewActivity extends ToolbarActivity {

    /**
     * Intent extra key carrying the new number from newIntent to loadData.
     */
    private static final String EXT_PHONE = "phone";

    public static void newIntent(Activity activity, String phone) {
        Intent intent = new Intent(activity, ChangePhoneVerNewActivity.class);
        intent.putExtra(EXT_PHONE, phone);
        // Started for a result so that ChangePhoneInputNewActivity can react to RESULT_OK.
        activity.startActivityForResult(intent, 0);
    }

    @BindView(R.id.text_phone)
    TextView mTvPhone;
    @BindView(R.id.text_send)
    TextView mTvSend;
    @BindView(R.id.verify_code_view)
    VerifyCodeView mVerifyCodeView;

    /**
     * Countdown subscription; it is disposed in onDestroy.
     */
    private Disposable mCountdownDisposable;

    private String mPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_vernew;
    }

    @Override
    protected String getToolbarTitle() {
        return "更换绑定";
    }

    @Override
    protected boolean isActionBarLineShow() {
        return false;
    }

    @Override
    protected void init() {
        Slidr.attach(this, config);
        mVerifyCodeView.setOnInputCompleteListener(new VerifyCodeView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                verifyCode(code);
            }
        });
    }

    @Override
    protected void loadData() {
        // mPhone is the new, not yet bound number, and both the SMS request and the bind request
        // send it.
        mPhone = getIntent().getStringExtra(EXT_PHONE);
        mTvPhone.setText(String.format("+86 %s", CommonUtils.hidePartPhone(mPhone)));

        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty image code is left out of the SMS request.
                doSendSms("");
            }
        });
    }

    /**
     * 发送验证码
     */
    private void doSendSms(String imageCode) {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("use_type", "bind_phone");
        builder.put("phone_number", mPhone);
        if (!TextUtils.isEmpty(imageCode)) {
            builder.put("image_code", imageCode);
        }

        RequestBody body = builder.build();
        HttpServiceFactory.getApiInstance()
                .sendSms(body)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<VercodeInfo>() {
                    @Override
                    public void onSuccess(VercodeInfo info) {
                        // Only an ok reply starts the countdown. A reply needing an image code
                        // opens the dialog, whose confirm calls doSendSms again with the entered
                        // code.
                        if (info.ok()) {
                            showToast(R.string.toast_send_sms_success);
                            startCountDown();
                        } else {
                            if (info.isNeedImageCode()) {
                                showInputGraphVerDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        showToast(message);
                    }
                });
    }

    private void verifyCode(String code) {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        // Unlike the send request, this body has no use_type field, only the number and the code.
        builder.put("phone_number", mPhone);
        builder.put("verify_code", code);

        RequestBody body = builder.build();
        HttpServiceFactory.getApiInstance().bind_new_phone(body)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // The local copy of the phone is updated only after the server confirms
                        // the binding, and RESULT_OK then lets the previous screens finish.
                        UserSp.updatePhone(mPhone);
                        showToast("更换成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        showToast(message);
                    }
                });
    }

    private void showInputGraphVerDialog() {
        new InputGraphVerCodeDialog(this)
                .setUseType("bind_phone")
                .setPhoneNumber(mPhone)
                .start()
                .setOnConfirmClickListener((imageCode) -> doSendSms(imageCode))
                .show();
    }

    private void startCountDown() {
        mTvSend.setEnabled(false);
        // Emits 0 to 58, one per second starting at once, so the label counts 59s down to 1s
        // before completion re-enables the button.
        mCountdownDisposable = Flowable
                .intervalRange(0, 59, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mTvSend.setText(String.format("重新发送 %ds", 59 - aLong));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        mTvSend.setEnabled(true);
                        mTvSend.setText(R.string.send_sms);
                    }
                })
                .subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown runs on its own subscription, not the lifecycle binding, so it is disposed
        // here to stop it updating views of a destroyed activity.
        if (mCountdownDisposable != null && !mCountdownDisposable.isDisposed()) {
            mCountdownDisposable.dispose();
        }
    }
}
