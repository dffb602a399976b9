/*
 * Marker types for MVP: presenters attach and detach a view, and interactors release their
 * resources on detach.
 */
package com.pelvetor.ayouvideo.base.ui;

public interface BaseContract {
    interface IBaseView {

    }

    interface IBasePresenter<V extends IBaseView> {
        void attachView(V view);

        void detachView();
    }

    interface IBaseInterActor {
        void detach();
    }
}
