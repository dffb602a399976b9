/*
 * Runs the SMS quick-login flow. sendSms asks the server for a verification code and, when the
 * reply is ok, starts a 60-second countdown. login sends the phone number and code to quick_login,
 * then uses the returned access token in getAccountInfo to fetch the user's info. That info is
 * stored through UserSp before success is reported. Every outcome goes to one
 * OnQuickLoginListener, and each callback null-checks it, and detach stops the running countdown.
 */
package com.pelvetor.ayouvideo.feature.login.interactor;

import android.text.TextUtils;

import com.pelvetor.ayouvideo.bean.login.UserInfo;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.login.contract.QuickLoginContract;
import com.pelvetor.ayouvideo.http.entity.LoginResp;
import com.pelvetor.ayouvideo.http.entity.VercodeInfo;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

/**
 * 快速登录
 */
public class QuickLoginInterActor implements QuickLoginContract.IQuickInterActor {
    /**
     * May be null. Each callback checks it, so results that arrive before setOnQuickLoginListener
     * is called, or after it is cleared, are dropped without notice.
     */
    private OnQuickLoginListener mOnQuickLoginListener;
    /**
     * Null until the first successful send. Each successful send assigns a new countdown here,
     * which detach later disposes.
     */
    private Disposable mCountdownDisposable;

    public void setOnQuickLoginListener(OnQuickLoginListener onQuickLoginListener) {
        mOnQuickLoginListener = onQuickLoginListener;
    }

    @Override
    public void sendSms(String phoneNum, String imageVerCode) {
        // The image_code field is added only when a non-empty code is given. The presenter passes
        // "" for the plain send, so that request carries just use_type and phone_number.
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("use_type", "quick_login");
        builder.put("phone_number", phoneNum);
        if (!TextUtils.isEmpty(imageVerCode)) {
            builder.put("image_code", imageVerCode);
        }
        RequestBody body = builder.build();
        HttpServiceFactory.getApiInstance()
                .sendSms(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<VercodeInfo>() {
                    @Override
                    public void onSuccess(VercodeInfo vercodeInfo) {
                        // An ok reply reports success and then starts the countdown. A non-ok
                        // reply reports only the image-code case; any other non-ok reply produces
                        // no listener call.
                        if (vercodeInfo.ok()) {
                            if (mOnQuickLoginListener != null) {
                                mOnQuickLoginListener.onSendSmsSuccess();
                            }
                            startCountDown();
                        } else {
                            if (vercodeInfo.isNeedImageCode()) {
                                if (mOnQuickLoginListener != null) {
                                    mOnQuickLoginListener.onNeedImageVerCode();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // The server's own message is passed on here, while onError below
                        // substitutes a fixed message.
                        if (mOnQuickLoginListener != null) {
                            mOnQuickLoginListener.onSendSmsFail(errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first, then the view gets a fixed send-failure
                        // message because a Throwable carries no server text.
                        super.onError(e);
                        if (mOnQuickLoginListener != null) {
                            mOnQuickLoginListener.onSendSmsFail("验证码发送失败");
                        }
                    }
                });
    }

    @Override
    public void login(String phoneNum, String verifyCode) {
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("phone_number", phoneNum)
                .put("verify_code", verifyCode)
                .build();
        HttpServiceFactory.getApiInstance()
                .quick_login(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<LoginResp>() {
                    @Override
                    public void onSuccess(LoginResp loginResp) {
                        getAccountInfo(loginResp.getAccessToken());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (mOnQuickLoginListener != null) {
                            mOnQuickLoginListener.onLoginFail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mOnQuickLoginListener != null) {
                            // An empty error code marks a transport error, as opposed to a
                            // server-reported failure in onFailure.
                            mOnQuickLoginListener.onLoginFail("", "网络错误");
                        }
                    }
                });
    }

    /**
     * The token is final so the observer can store it next to the fetched user info.
     */
    private void getAccountInfo(final String access_token) {
        RequestBody body = new RequestBodyGenerater.Builder()
                .needAccessToken(access_token)
                .build();
        HttpServiceFactory.getApiInstance()
                .getAccountInfo(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // The user is stored before the listener is told, so the listener can
                        // already read the saved login.
                        UserSp.putUserInfo(access_token, userInfo);
                        if (mOnQuickLoginListener != null) {
                            mOnQuickLoginListener.onLoginSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (mOnQuickLoginListener != null) {
                            mOnQuickLoginListener.onLoginFail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mOnQuickLoginListener != null) {
                            mOnQuickLoginListener.onLoginFail("", "登录失败");
                        }
                    }
                });
    }

    private void startCountDown() {
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 at once, then 1 through 59 one second apart.
        // The callback receives 60 - n, counting 60, 59 … 1, and onCountDownFinish follows after
        // the last tick.
        mCountdownDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    if (mOnQuickLoginListener != null) {
                        mOnQuickLoginListener.onCountingDown((int) (60 - aLong));
                    }
                })
                .doOnComplete(() -> {
                    if (mOnQuickLoginListener != null) {
                        mOnQuickLoginListener.onCountDownFinish();
                    }
                })
                .subscribe();
    }

    @Override
    public void detach() {
        // The field is null if no send has succeeded yet, hence the check.
        if (mCountdownDisposable != null) {
            mCountdownDisposable.dispose();
        }
    }

    public interface OnQuickLoginListener {
        void onLoginSuccess();

        void onLoginFail(String errorCode, String errorMessage);

        void onSendSmsSuccess();

        void onSendSmsFail(String errorMessage);

        void onNeedImageVerCode();

        void onCountingDown(int time);

        void onCountDownFinish();
    }
}
