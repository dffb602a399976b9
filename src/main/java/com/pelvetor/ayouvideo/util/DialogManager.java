package com.pelvetor.ayouvideo.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouvideo.R;

/**
 * A dialog around one content layout. Each create builds a new manager and dialog. In the
 * layouts, dialog_positive and dialog_negative are the buttons the listeners are bound to; both
 * hide the dialog before the listener runs.
 */
public class DialogManager {

    private final Activity mActivity;
    private Dialog mDialog;

    private DialogManager(Activity activity, boolean cancelable) {
        mActivity = activity;
        mDialog = new Dialog(activity, R.style.ayou_dialog);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Not cancelable: only its own buttons close it.
     */
    public static DialogManager create(FragmentActivity activity) {
        return new DialogManager(activity, false);
    }

    /**
     * @param cancelable back and a touch outside close it
     */
    public static DialogManager create(AppCompatActivity activity, boolean cancelable) {
        return new DialogManager(activity, cancelable);
    }

    /**
     * A progress spinner.
     */
    public DialogManager setContentView() {
        inflate(R.layout.dialog_manager_progress_layout);
        return this;
    }

    public DialogManager setContentView(int layoutResID, final OnClickListener listener) {
        View view = inflate(layoutResID);
        bind(view, R.id.dialog_positive, listener::onPositive);
        bind(view, R.id.dialog_negative, listener::onNegative);
        return this;
    }

    public DialogManager setContentView(int layoutResID, final OnSingleClick listener) {
        bind(inflate(layoutResID), R.id.dialog_positive, listener::onClick);
        return this;
    }

    /**
     * The caller binds the views of the layout itself.
     */
    public DialogManager setContentView(int layoutResID, OnBindView listener) {
        listener.onBind(inflate(layoutResID));
        return this;
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing() && !mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Shows the dialog at widthDp x heightDp.
     */
    public void show(int widthDp, int heightDp) {
        show();
        Window window = mDialog == null ? null : mDialog.getWindow();
        if (window != null) {
            window.setLayout(QMUIDisplayHelper.dp2px(mActivity, widthDp),
                    QMUIDisplayHelper.dp2px(mActivity, heightDp));
        }
    }

    public void hide() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void onPause() {
        hide();
    }

    /**
     * After this the manager shows nothing more.
     */
    public void onDestroy() {
        hide();
        mDialog = null;
    }

    private View inflate(int layoutResID) {
        View view = LayoutInflater.from(mActivity).inflate(layoutResID, null);
        if (mDialog != null) {
            mDialog.setContentView(view);
        }
        return view;
    }

    private void bind(View content, int id, final Runnable action) {
        View button = content.findViewById(id);
        if (button != null) {
            button.setOnClickListener(v -> {
                hide();
                action.run();
            });
        }
    }

    public interface OnClickListener {
        void onPositive();

        void onNegative();
    }

    public interface OnSingleClick {
        void onClick();
    }

    public interface OnBindView {
        void onBind(View view);
    }
}
