/*
 * Fragment base that stores the context it is attached to and inflates getLayoutId. It binds views
 * with ButterKnife and then calls init(root) followed by loadData each time the view is created.
 * It also provides toast helpers and a login check, and releases the binding in onDestroy.
 */
package com.pelvetor.ayouvideo.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.login.ui.LoginActivity;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    /**
     * Assigned in onAttach and null before the fragment is first attached.
     */
    public Context mContext;

    private Unbinder mUnBinder;

    protected abstract int getLayoutId();

    protected abstract void init(View root);

    public abstract void loadData();

    public void showToast(CharSequence message) {
        AYUIToastHelper.toast(message);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void toastSuccess(CharSequence message) {
        AYUIToastHelper.showSuccess(message);
    }

    public void toastSuccess(int resId) {
        AYUIToastHelper.showSuccess(getString(resId));
    }

    public void toastFailure(CharSequence message) {
        AYUIToastHelper.showFailure(message);
    }

    public void toastFailure(int resId) {
        AYUIToastHelper.showFailure(getString(resId));
    }

    public void toastError(CharSequence message) {
        AYUIToastHelper.showError(message);
    }

    public void toastError(int resId) {
        AYUIToastHelper.showError(getString(resId));
    }

    public void toastNetError() {
        toastError(R.string.toast_net_error);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroy can release the bound views.
        mUnBinder = ButterKnife.bind(this, root);
        init(root);
        // Runs on every view creation, so a fragment whose view is rebuilt loads its data again.
        // BaseLazyFragment overrides this method to defer the load until the fragment is visible.
        loadData();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnBinder != null) mUnBinder.unbind();
    }

    /**
     * Returns true after opening the login screen when no user is logged in, so the caller can
     * stop what it was doing.
     */
    public boolean needLogin(Activity mAct){
        if (!UserSp.isUserLogin()){
            //已退出
            LoginActivity.newIntent(mAct);
            return true;
        }
        return false;
    }
}
