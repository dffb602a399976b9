/*
 * Shows a code as six cells laid across a row, while the actual typing goes into the single edit
 * text from view_verify_code. A text watcher on that edit text redraws every cell from the full
 * text after each change. Once the text reaches six characters, the watcher also calls the
 * completion listener if one is set. clear empties the edit text, and that same watcher then
 * resets all cells.
 */
package com.pelvetor.ayouvideo.feature.setting.widget.vercodeview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouvideo.R;

import java.util.ArrayList;
import java.util.List;

public class VerifyCodeView extends RelativeLayout {
    /**
     * MAX is static and is set when the class loads, before any instance exists, so the list gets
     * capacity 6 even though the declaration comes later.
     */
    private List<VerifyCodeItemView> mItemViews = new ArrayList<>(MAX);
    private EditText mEditText;
    private static int MAX = 6;
    private OnInputCompleteListener mOnInputCompleteListener;

    public void setOnInputCompleteListener(OnInputCompleteListener onInputCompleteListener) {
        mOnInputCompleteListener = onInputCompleteListener;
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_verify_code, this);

        LinearLayout content = findViewById(R.id.vercode_container);

        for(int i = 0; i < MAX; i++) {
            VerifyCodeItemView itemView = new VerifyCodeItemView(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Weight 1 with width 0 gives the cells equal widths; only the last cell skips the
            // 10dp right margin, so six cells get five gaps between them.
            if (i != MAX - 1) {
                layoutParams.rightMargin = QMUIDisplayHelper.dpToPx(10);
            }
            content.addView(itemView, layoutParams);

            mItemViews.add(itemView);
        }

        mEditText = findViewById(R.id.edit_text_view);
        // The cursor is hidden because the cells, not the edit text, show the input.
        mEditText.setCursorVisible(false);
        setEditTextListener();
    }

    private void setEditTextListener() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Redraws from the whole text rather than the change: for "12", cells 0 and 1 show
                // "1" and "2", and cells 2 to 5 are cleared. Characters past the sixth are never
                // shown.
                String str = getCode();
                for (int i = 0; i < MAX; i++) {
                    if (i < str.length()) {
                        mItemViews.get(i).setVerCode(String.valueOf(str.charAt(i)));
                    } else {
                        mItemViews.get(i).clear();
                    }
                }

                // This runs on every change while the length is at least 6, so any further edit at
                // that length calls the listener again with the full string.
                if (mOnInputCompleteListener != null && str.length() >= MAX) {
                    mOnInputCompleteListener.onInputComplete(str);
                }
            }
        });
    }

    public String getCode() {
        return mEditText.getText().toString();
    }

    public void clear() {
        // The empty text fires afterTextChanged, which clears every cell; the listener is not
        // called because the length is 0.
        mEditText.setText("");
    }

    public interface OnInputCompleteListener {
        void onInputComplete(String code);
    }
}
