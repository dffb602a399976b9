/*
 * Holds its view only through a weak reference, so the presenter does not keep the view alive.
 * attachView stores the view, creates the interactor and registers listeners; detachView clears
 * the view and detaches the interactor.
 */
package com.pelvetor.ayouvideo.base.ui;

import java.lang.ref.WeakReference;

/**
 * Presenter基类
 */

public abstract class BasePresenter<V extends BaseContract.IBaseView, M extends BaseContract.IBaseInterActor> implements BaseContract.IBasePresenter<V> {
    protected M mInterActor;
    private WeakReference<V> mView;

    @Override
    public void attachView(V view) {
        mView = new WeakReference<>(view);
        mInterActor = bindInterActor();
        // Runs after the interactor exists, so subclasses can register listeners on mInterActor.
        setListener();
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
        if (mInterActor != null) {
            mInterActor.detach();
        }
    }

    protected boolean isViewPresent() {
        return mView != null && mView.get() != null;
    }

    protected abstract M bindInterActor();

    protected abstract void setListener();

    public V getView() {
        // Throws NullPointerException after detachView; check isViewPresent first.
        return mView.get();
    }
}
