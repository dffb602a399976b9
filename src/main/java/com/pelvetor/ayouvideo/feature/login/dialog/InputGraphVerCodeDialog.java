/*
 * Shows a full-screen dialog where the user types a graphic verification code shown as an image
 * fetched from the server. Callers chain setUseType, setPhoneNumber and setOnConfirmClickListener,
 * then call start, which requests an image only when both use type and phone number are non-empty;
 * the refresh view calls start again. Confirm passes the typed text to the listener, and dismiss
 * cancels the latest image request before closing.
 */
package com.pelvetor.ayouvideo.feature.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InputStream;

import okhttp3.ResponseBody;

public class InputGraphVerCodeDialog extends Dialog implements View.OnClickListener {

    private EditText mEditText;
    private ImageView mGraphVer;
    private OnConfirmClickListener mOnConfirmClickListener;
    private String mUseType;
    private String mPhoneNumber;
    private Disposable mDisposable;

    public InputGraphVerCodeDialog(Context context) {
        super(context);

        /* 布局控制 */
        Window window = this.getWindow();
        // Stretches the window to fill the screen with no decor padding, a transparent background
        // and the soft keyboard shown; the input is then focused so typing can start at once.
        if (window != null) {
            this.setContentView(R.layout.dialog_input_graph_vercode);
            View decor = window.getDecorView();
            decor.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        /* 初始化视图 */
        mEditText = findViewById(R.id.edit_ver);
        mGraphVer = findViewById(R.id.graph_ver);
        View imgRefresh = findViewById(R.id.change_ver);
        TextView btnCancel = findViewById(R.id.cancel_action);
        TextView btnConfirm = findViewById(R.id.confirm_action);
        /* 监听视图 */
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        imgRefresh.setOnClickListener(this);
        mEditText.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Confirm always closes the dialog after confirm runs, even when the input was empty and
        // only a toast was shown; refresh fetches a new image without closing.
        switch (v.getId()) {
            case R.id.cancel_action:
                this.dismiss();
                break;
            case R.id.confirm_action:
                confirm();
                dismiss();
                break;
            case R.id.change_ver:
                start();
                break;
        }
    }

    /**
     * Requests the image for the current use type and phone number and decodes the response stream
     * straight into a bitmap for the image view. The subscription handle is kept so dismiss can
     * cancel a request still in flight; a null body or stream leaves the old image, and a failure
     * shows a toast asking the user to refresh.
     */
    private void getGraphImage() {
        HttpServiceFactory.getApiInstance().getVerifyImage(mUseType, mPhoneNumber)
                .compose(RxSchedulers.<ResponseBody>io_main())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (body == null) {
                            return;
                        }
                        // 直接将流解码成图片
                        InputStream stream = body.byteStream();
                        if (stream == null) {
                            return;
                        }
                        // decodeStream returns null when the bytes are not a decodable image,
                        // which clears the image view.
                        mGraphVer.setImageBitmap(BitmapFactory.decodeStream(stream));
                    }

                    @Override
                    public void onError(Throwable e) {
                        AYUIToastHelper.toast("图形验证码获取失败，换一换重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /* ******************************** Util *****************************   */
    private void confirm() {
        // An empty entry stops here with a toast, so the listener only ever receives non-empty
        // text.
        if (TextUtils.isEmpty(getVer())) {
            AYUIToastHelper.toast(R.string.toast_empty_graph_code);
            return;
        }
        if (mOnConfirmClickListener != null) {
            mOnConfirmClickListener.onConfirmClick(getVer());
        }
    }

    private String getVer() {
        return mEditText.getText().toString();
    }

    /* **************************** Public Target *************************   */
    public InputGraphVerCodeDialog setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.mOnConfirmClickListener = listener;
        return this;
    }

    public InputGraphVerCodeDialog setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
        return this;
    }

    public InputGraphVerCodeDialog setUseType(String type) {
        this.mUseType = type;
        return this;
    }

    /**
     * Returns this in both cases so it can end a builder chain; with either value empty no request
     * is made.
     */
    public InputGraphVerCodeDialog start() {
        if (TextUtils.isEmpty(mUseType) || TextUtils.isEmpty(mPhoneNumber)) {
            return this;
        }
        getGraphImage();
        return this;
    }

    @Override
    public void dismiss() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.dismiss();
    }

    /* ********************************* Public Class ********************************   */
    public interface OnConfirmClickListener {
        void onConfirmClick(String ver);
    }
}
