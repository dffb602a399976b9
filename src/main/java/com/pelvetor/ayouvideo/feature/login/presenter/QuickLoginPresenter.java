/*
 * Connects the quick-login view to QuickLoginInterActor. View actions are forwarded to the
 * interactor, and the presenter registers itself as the interactor's listener. Each result is then
 * passed back to the view, but only while isViewPresent() holds, so results arriving after the
 * view is gone are dropped.
 */
package com.pelvetor.ayouvideo.feature.login.presenter;

import com.pelvetor.ayouvideo.base.ui.BasePresenter;
import com.pelvetor.ayouvideo.feature.login.contract.QuickLoginContract;
import com.pelvetor.ayouvideo.feature.login.interactor.QuickLoginInterActor;

/**
 * 快速登录 presenter
 */
public class QuickLoginPresenter extends BasePresenter<QuickLoginContract.IQuickLoginView, QuickLoginInterActor>
        implements QuickLoginContract.IQuickLoginPresenter, QuickLoginInterActor.OnQuickLoginListener {
    /**
     * 绑定部分需要用到的InterActor
     * 实现方式由每个绑定的实现者决定
     */
    @Override
    protected QuickLoginInterActor bindInterActor() {
        return new QuickLoginInterActor();
    }

    /**
     * 设置InterActor的监听
     */
    @Override
    protected void setListener() {
        // Without this registration the interactor's listener stays null, and its null checks
        // discard every result.
        mInterActor.setOnQuickLoginListener(this);
    }

    @Override
    public void doSendSms(String phoneNum) {
        // An empty image code makes the interactor leave image_code out of the request.
        mInterActor.sendSms(phoneNum, "");
    }

    @Override
    public void doSendSms(String phoneNum, String imageVerCode) {
        mInterActor.sendSms(phoneNum, imageVerCode);
    }

    @Override
    public void doLogin(String phoneNum, String code) {
        // The view hears back through onLoginSuccess or onLoginFail only after both the login and
        // the account-info requests finish.
        mInterActor.login(phoneNum, code);
    }

    @Override
    public void onLoginSuccess() {
        if (isViewPresent())
            getView().onLoginSuccess();
    }

    @Override
    public void onLoginFail(String errorCode, String errorMessage) {
        // The error code is dropped; the view receives only the message, which for transport
        // errors is a fixed text.
        if (isViewPresent())
            getView().onLoginFail(errorMessage);
    }

    @Override
    public void onSendSmsSuccess() {
        if (isViewPresent())
            getView().onSendSmsSuccess();
    }

    @Override
    public void onSendSmsFail(String errorMessage) {
        if (isViewPresent())
            getView().onSendSmsFail(errorMessage);
    }

    @Override
    public void onNeedImageVerCode() {
        // The interactor's image-code request is renamed to the view's onSendSmsNeedImageVerCode.
        if (isViewPresent())
            getView().onSendSmsNeedImageVerCode();
    }

    @Override
    public void onCountingDown(int time) {
        // time runs from 60 down to 1, one call per second.
        if (isViewPresent())
            getView().onCountingDown(time);
    }

    @Override
    public void onCountDownFinish() {
        if (isViewPresent())
            getView().onCountingDownFinish();
    }
}
