/*
 * Builds a loading dialog that spans the full screen width and shows one optional tip text.
 * Callers set the tip on Builder and call create, which inflates the layout, fills the text view
 * and hides it when the tip is null or empty. The width change is applied later, in onCreate, when
 * the dialog is first shown.
 */
package com.pelvetor.ayouui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvetor.ayouui.R;

public class AYUILoadingDialog extends Dialog {

    public AYUILoadingDialog(Context context) {
        this(context, R.style.QMUI_TipDialog);
    }

    public AYUILoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Touches outside never dismiss the dialog; only the back key can, and only when
        // create(true) was used.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initDialogWidth();
    }

    /**
     * Stretches the dialog window to the full width
     */
    private void initDialogWidth() {
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Only the width is changed; the height stays as the theme set it.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(layoutParams);
        }
    }

    public static class Builder {

        private Context mContext;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public AYUILoadingDialog create() {
            return create(false);
        }

        public AYUILoadingDialog create(boolean cancelable) {
            AYUILoadingDialog dialog = new AYUILoadingDialog(mContext);
            dialog.setCancelable(cancelable);

            dialog.setContentView(R.layout.ayouui_loading_dialog_layout);
            // The layout must contain a view with id text_tip, otherwise textView is null and
            // setText throws.
            TextView textView = dialog.findViewById(R.id.text_tip);

            textView.setText(mTipWord);
            // GONE rather than INVISIBLE, so an empty tip takes no space in the dialog.
            if (TextUtils.isEmpty(mTipWord)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }

            return dialog;
        }

    }
}
