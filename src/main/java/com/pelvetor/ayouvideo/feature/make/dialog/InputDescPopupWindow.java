/*
 * Full-screen popup for typing a description, capped by a length filter at 240, with a live count
 * label. The constructor inflates the layout, sets up the window and input filters, and wires the
 * complete button and a text watcher. The watcher refreshes the count after every edit. Complete
 * passes the raw text to the listener when one is set, then always dismisses. setContent prefills
 * non-empty text.
 */
package com.pelvetor.ayouvideo.feature.make.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvetor.ayouui.util.QMUIKeyboardHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.widget.FaceFilter;
import com.pelvetor.ayouvideo.widget.MaxTextTwoLengthFilter;
import com.pelvetor.ayouvideo.widget.MyActionModeCallBack;

import java.util.Locale;

/**
 * 输入描述弹窗
 */
public class InputDescPopupWindow extends PopupWindow {

    private EditText mEditText;
    private OnCompleteClickListener mOnCompleteClickListener;
    private TextView mTextWordCount;

    public InputDescPopupWindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_material_input_desc, null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This second call replaces the mode set just above, so only ADJUST_RESIZE takes effect.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This overrides the earlier true, so the final setting is false.
        setOutsideTouchable(false);

        View textCom = contentView.findViewById(R.id.text_complete);
        mTextWordCount = contentView.findViewById(R.id.text_word_count);
        mEditText = contentView.findViewById(R.id.edit);
        // The 240 here must match the "%d/240" label in setTitleWordTip, or the counter will
        // disagree with the real limit.
        mEditText.setFilters(new InputFilter[] {new MaxTextTwoLengthFilter(240) ,new FaceFilter()});
        mEditText.setCustomSelectionActionModeCallback(new MyActionModeCallBack(mEditText));
        textCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is delivered, although the counter measures trimmed text.
                String desc = mEditText.getText().toString();
                if (mOnCompleteClickListener != null) {
                    mOnCompleteClickListener.onCompleteClick(desc);
                }
                dismiss();
            }
        });

        // The keyboard is requested as soon as the popup is built, before it is shown.
        QMUIKeyboardHelper.showKeyboard(mEditText, 200);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateInputLength();
            }
        });
    }

    public void setContent(String desc) {
        // A null or empty desc leaves both the field and the counter unchanged.
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        // setText also fires afterTextChanged, so the explicit refresh below repeats that update
        // without harm.
        mEditText.setText(desc);
        updateInputLength();
    }

    public void setOnCompleteClickListener(OnCompleteClickListener onCompleteClickListener) {
        mOnCompleteClickListener = onCompleteClickListener;
    }

    // 更新字数统计信息
    private void updateInputLength() {
        // Trimming keeps edge whitespace out of the count; "  ab " is counted as "ab".
        String value = mEditText.getText().toString().trim();
        setTitleWordTip(value);
    }

    private void setTitleWordTip(String text) {
        int currentLength = AppUtils.judgeTextLength(text);
        // A fixed locale keeps the digit formatting the same on every device.
        mTextWordCount.setText(String.format(Locale.CHINA,"%d/240", currentLength));
    }

    public interface OnCompleteClickListener {
        void onCompleteClick(String text);
    }
}
