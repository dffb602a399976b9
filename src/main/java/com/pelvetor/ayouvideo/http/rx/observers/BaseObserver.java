package com.pelvetor.ayouvideo.http.rx.observers;

import android.util.Log;

import com.pelvetor.ayouvideo.data.eventbus.ServersErrorEvent;
import com.pelvetor.ayouvideo.http.response.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * Unwraps a BaseResponse: code "0" goes to onSuccess, any other code to onFailure. Network and
 * parse errors go to onException; onEnd follows both completion and error. A call the server does not
 * answer posts ServersErrorEvent (MainActivity then retries the uploads); the next answer stops it.
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {
    private static final String TAG = "BaseObserver";
    private static final String CODE_SUCCESS = "0";
    private static volatile boolean sServerDown;

    public abstract void onSuccess(T result);

    public abstract void onFailure(String code, String msg);

    public void onException(Throwable e) {
        Log.e(TAG, "request error", e);
    }

    protected void onEnd() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (sServerDown) {
            sServerDown = false;
            EventBus.getDefault().post(new ServersErrorEvent(true));
        }
        if (CODE_SUCCESS.equals(response.getCode())) {
            onSuccess(response.getData());
        } else {
            onFailure(response.getCode(), response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof IOException || e instanceof HttpException) {
            sServerDown = true;
            EventBus.getDefault().post(new ServersErrorEvent(false));
        }
        onException(e);
        onEnd();
    }

    @Override
    public void onComplete() {
        onEnd();
    }
}
