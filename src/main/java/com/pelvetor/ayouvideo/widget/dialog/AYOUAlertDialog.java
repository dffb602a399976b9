/*
 * Views are looked up once in the constructor, and the setters change only text and visibility, so
 * they can be called before or after show. Title and message hide themselves when empty. The
 * confirm handler reads the listener field at click time, so a listener set later still takes
 * effect.
 */
package com.pelvetor.ayouvideo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetor.ayouvideo.R;

/**
 * The app's alert: icon, title, message, cancel and confirm. Cancel cancels the dialog; confirm
 * calls the confirm listener, which dismisses the dialog itself when it wants to (without a
 * listener confirm just dismisses).
 */
public class AYOUAlertDialog extends Dialog {

    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mMessage;
    private final TextView mCancel;
    private final TextView mConfirm;
    private View.OnClickListener mOnConfirmClickListener;

    public AYOUAlertDialog(Context context) {
        // Uses the app's ayou_dialog style for the window.
        super(context, R.style.ayou_dialog);
        setContentView(R.layout.dialog_ayou_alert_layout);
        mIcon = findViewById(R.id.ayou_alert_icon);
        mTitle = findViewById(R.id.ayou_alert_title);
        mMessage = findViewById(R.id.ayou_alert_message);
        mCancel = findViewById(R.id.ayou_alert_cancel);
        mConfirm = findViewById(R.id.ayou_alert_confirm);
        // Goes through cancel() rather than dismiss(), so a cancel listener set on the dialog is
        // also notified.
        mCancel.setOnClickListener(v -> cancel());
        mConfirm.setOnClickListener(v -> {
            if (mOnConfirmClickListener != null) {
                mOnConfirmClickListener.onClick(v);
            } else {
                dismiss();
            }
        });
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
        // Makes the icon visible again after hideIcon.
        mIcon.setVisibility(View.VISIBLE);
    }

    public void hideIcon() {
        mIcon.setVisibility(View.GONE);
    }

    /**
     * Overrides Dialog.setTitle so the text goes to the layout's title view instead of the window
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        setText(mTitle, title);
    }

    public void setMessage(String message) {
        setText(mMessage, message);
    }

    /**
     * Changes only the label; the click behaviour still comes from the confirm listener.
     */
    public void setPositiveButton(String text) {
        mConfirm.setText(text);
    }

    /**
     * Nothing in this class makes the cancel button visible again once it is hidden.
     */
    public void hideCancel() {
        mCancel.setVisibility(View.GONE);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        mOnConfirmClickListener = listener;
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Null or empty text hides the view, so an unset title or message leaves no blank gap.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
