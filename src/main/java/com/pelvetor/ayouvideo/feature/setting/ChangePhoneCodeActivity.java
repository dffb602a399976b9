/*
 * First step of changing the bound phone: the user confirms control of the current number with an
 * SMS code. loadData takes the number from the stored user info and wires the send button to
 * doSendSms. The server may ask doSendSms for an image code, in which case it retries through
 * InputGraphVerCodeDialog. Once VerifyCodeView reports a complete code, verifyCode checks it with
 * use_type bind_phone and on success opens ChangePhoneInputNewActivity for a result. A RESULT_OK
 * coming back from that chain closes this screen too.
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
import com.pelvetor.ayouvideo.bean.login.UserInfo;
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
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

public class ChangePhoneCodeActivity extends ToolbarActivity {

    @BindView(R.id.text_phone)
    TextView mTvPhone;
    @BindView(R.id.text_send)
    TextView mTvSend;
    @BindView(R.id.verify_code_view)
    VerifyCodeView mVerifyCodeView;

    /**
     * Holds the running resend countdown. It is not tied to the activity lifecycle, so it is
     * disposed by hand in startCountDown and onDestroy.
     */
    private Disposable mCountdownDisposable;

    /**
     * The current bound number, set in loadData; both requests send it as phone_number.
     */
    private String mPhone;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_code;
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
        // Verification is triggered from the code view's completion callback, not from a button.
        mVerifyCodeView.setOnInputCompleteListener(new VerifyCodeView.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                verifyCode(code);
            }
        });
    }

    @Override
    protected void loadData() {
        UserInfo userInfo = UserSp.getUserInfo();
        // Without a stored user there is no number to verify, so the screen closes at once.
        if (userInfo == null) {
            finish();
            return;
        }
        mPhone = userInfo.getPhone_number();
        // The displayed number is masked by hidePartPhone and prefixed with +86, while mPhone
        // keeps the full number for the requests.
        mTvPhone.setText(String.format("+86 %s", CommonUtils.hidePartPhone(mPhone)));

        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first attempt sends no image code; an empty string makes doSendSms leave the
                // image_code field out.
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
                        // Only an ok reply starts the countdown. A non-ok reply that asks for an
                        // image code opens the dialog, whose confirm callback calls doSendSms
                        // again with the entered code.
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
        builder.put("use_type", "bind_phone");
        builder.put("phone_number", mPhone);
        builder.put("verify_code", code);

        RequestBody body = builder.build();
        HttpServiceFactory.getApiInstance().verifyCode(body)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Opened for a result so that RESULT_OK from the later steps can travel
                        // back and close this screen via onActivityResult.
                        ChangePhoneInputNewActivity.newIntent(ChangePhoneCodeActivity.this);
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
        // A still-running countdown is disposed first so that two timers never write the button
        // label at once.
        if (mCountdownDisposable != null && !mCountdownDisposable.isDisposed()) {
            mCountdownDisposable.dispose();
        }
        mTvSend.setEnabled(false);
        // Emits 0 through 58, the first at once and then one per second, so the label reads 59s,
        // 58s, down to 1s. On completion the button is enabled again and its text is reset.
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
    protected void onStop() {
        super.onStop();
        // Clearing the code view on stop means that returning to this screen starts from an empty
        // input.
        mVerifyCodeView.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountdownDisposable != null && !mCountdownDisposable.isDisposed()) {
            mCountdownDisposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
            // Passing 0 for both animations closes this screen with no transition animation.
            overridePendingTransition(0,0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and is paired with the end call in onPause, which uses the same
        // page name.
        MobclickAgent.onPageStart("手机号绑定页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("手机号绑定页面");
    }
}
