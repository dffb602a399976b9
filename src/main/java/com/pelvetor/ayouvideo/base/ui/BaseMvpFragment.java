/*
 * Base fragment for MVP screens. onCreate asks the subclass for a presenter and attaches this
 * fragment as its view. onCreateView inflates the subclass layout, binds views, then runs init and
 * loadData, and onDestroy detaches the presenter. The fragment also keeps the attached Context and
 * offers toast helpers that pass plain or resource-id text to the app's toast helper.
 */
package com.pelvetor.ayouvideo.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * 基类Fragment
 */

public abstract class BaseMvpFragment<P extends BaseContract.IBasePresenter> extends RxFragment implements BaseContract.IBaseView {
    protected P mPresenter;
    public Context mContext;
 @Override
    public void onAttach(Context context) {
        super.onAttach(context);
     // Set again on each attach so subclasses can use it.
     mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass may return null, in which case no presenter is attached here or detached in
        // onDestroy.
        mPresenter = bindPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // init and loadData run each time the view is created, so a view rebuilt from the back
        // stack loads its data again.
        init(view);
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Detaching in onDestroy rather than onDestroyView keeps the presenter across view
            // rebuilds.
            mPresenter.detachView();
        }
    }

    protected abstract P bindPresenter();

    protected abstract int getLayoutId();

    protected abstract void init(View view);

    protected abstract void loadData();

    public void showToast(CharSequence text) {
        AYUIToastHelper.toast(text);
    }

    public void showToast(int text) {
        // Resource-id overloads resolve the string first, which needs the fragment to be attached.
        showToast(getString(text));
    }

    public void toastSuccess(CharSequence text) {
        AYUIToastHelper.showSuccess(text);
    }

    public void toastSuccess(int textId) {
        AYUIToastHelper.showSuccess(getString(textId));
    }

    public void toastFailure(CharSequence text) {
        AYUIToastHelper.showFailure(text);
    }

    public void toastFailure(int textId) {
        AYUIToastHelper.showFailure(getString(textId));
    }

    public void toastError(CharSequence text) {
        AYUIToastHelper.showError(text);
    }

    public void toastError(int textId) {
        AYUIToastHelper.showError(getString(textId));
    }

    public void toastNetError() {
        toastError(R.string.toast_net_error);
    }
}
