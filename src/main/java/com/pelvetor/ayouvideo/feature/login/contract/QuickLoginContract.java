/*
 * Groups the quick-login view, interactor and presenter interfaces, each extending its base
 * contract type. The view receives countdown ticks, SMS and login outcomes, and a callback for
 * when an image code is needed; the presenter takes login and SMS requests, with an SMS overload
 * that also carries an image code.
 */
package com.pelvetor.ayouvideo.feature.login.contract;

import com.pelvetor.ayouvideo.base.ui.BaseContract;

public interface QuickLoginContract {

    interface IQuickLoginView extends BaseContract.IBaseView {

        /** 倒计时 */
        void onCountingDown(int time);

        /** 倒计时完成 */
        void onCountingDownFinish();

        void onSendSmsNeedImageVerCode();

        void onSendSmsSuccess();

        void onSendSmsFail(String msg);

        void onLoginSuccess();

        void onLoginFail(String message);
    }

    // 交互者的接口定义
    interface IQuickInterActor extends BaseContract.IBaseInterActor {

        void login(String phone, String loginCode);

        void sendSms(String phoneNumber, String imageCode);
    }

    // 表现者的接口定义
    interface IQuickLoginPresenter extends BaseContract.IBasePresenter<IQuickLoginView> {

        void doLogin(String phoneNumber, String loginCode);

        /**
         * 发送短信验证码
         *
         * @param phoneNumber 手机号
         */
        void doSendSms(String phoneNumber);

        void doSendSms(String phoneNumber, String imageCode);
    }

}
