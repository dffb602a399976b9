/*
 * Both variants build an AYOUAlertDialog through build, which wires confirm and cancel to the
 * listener, then set the icon and texts and show it. The two-argument variant hides the icon and
 * keeps both buttons.
 */
package com.pelvetor.ayouvideo.util;

import android.app.Activity;

import com.pelvetor.ayouvideo.widget.dialog.AYOUAlertDialog;

/**
 * Confirm dialogs on AYOUAlertDialog that report to one listener.
 */
public class DialogUtils {

    /**
     * @param showCancel false leaves only the confirm button
     * @param iconRes    icon above the title
     */
    public static void showAYouDialog(Activity activity, String title, String message, boolean showCancel,
                                      int iconRes, OnDialogClickListener listener) {
        AYOUAlertDialog dialog = build(activity, listener);
        dialog.setIcon(iconRes);
        dialog.setTitle(title);
        dialog.setMessage(message);
        if (!showCancel) {
            dialog.hideCancel();
        }
        dialog.show();
    }

    /**
     * A question without icon, with confirm and cancel.
     */
    public static void showAYouDialog(Activity activity, String title, OnDialogClickListener listener) {
        AYOUAlertDialog dialog = build(activity, listener);
        dialog.hideIcon();
        dialog.setTitle(title);
        dialog.show();
    }

    private static AYOUAlertDialog build(Activity activity, final OnDialogClickListener listener) {
        final AYOUAlertDialog dialog = new AYOUAlertDialog(activity);
        dialog.setOnConfirmClickListener(v -> {
            // Dismissed before onConfirm, so the dialog is already gone when the listener runs.
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        // onCancel comes from the dialog's cancel event, separate from confirm; with a null
        // listener both paths just close the dialog.
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        return dialog;
    }

    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }
}
