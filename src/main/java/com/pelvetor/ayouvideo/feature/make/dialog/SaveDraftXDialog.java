/*
 * Dialog that asks for a draft name. Cancel only dismisses. Confirm rejects an empty name with a
 * toast and stays open; otherwise it passes the name to the listener, if any, and dismisses. The
 * constructor stretches the window full screen on a transparent background and asks for the
 * keyboard.
 */
package com.pelvetor.ayouvideo.feature.make.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;

/**
 * 保存草稿对话框
 */
public class SaveDraftXDialog extends Dialog implements View.OnClickListener {
    private EditText mEditText;
    private OnConfirmClickListener mOnConfirmClickListener;

    public SaveDraftXDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            setContentView(R.layout.dialog_save_draft);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            // Together with requestFocus on the field, this makes the keyboard appear when the
            // dialog opens.
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        mEditText = findViewById(R.id.edit_draft);
        TextView cancel = findViewById(R.id.text_cancel);
        TextView confirm = findViewById(R.id.text_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        mEditText.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_cancel) {
            dismiss();
        } else if (id == R.id.text_confirm) {
            confirm();
        }
    }

    private void confirm() {
        // Only a zero-length name is rejected; a name of spaces such as " " passes unchanged.
        if (TextUtils.isEmpty(getContent())) {
            AYUIToastHelper.toast("输入草稿名称");
            return;
        }
        if (null != mOnConfirmClickListener) {
            mOnConfirmClickListener.onConfirmClick(getContent());
        }
        // Reached only with a non-empty name, so an empty confirm keeps the dialog open for
        // another try.
        dismiss();
    }

    private String getContent() {
        return mEditText.getText().toString();
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the dialog.
     */
    public SaveDraftXDialog setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
        return this;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(String draftName);
    }
}
