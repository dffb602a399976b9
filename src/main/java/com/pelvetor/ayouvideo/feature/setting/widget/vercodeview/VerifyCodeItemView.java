/*
 * One character cell of the code entry, built in code: a bold, single-line, 20sp text stacked
 * above a 2dp underline. setVerCode shows a character and hides the underline; clear empties the
 * text and shows the underline again. The underline therefore marks cells that are still empty.
 */
package com.pelvetor.ayouvideo.feature.setting.widget.vercodeview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetor.ayouui.util.QMUIDisplayHelper;

public class VerifyCodeItemView extends LinearLayout {
    private TextView mTextView;
    private View mLineView;

    public VerifyCodeItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mTextView.setMaxLines(1);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        TextPaint textPaint = mTextView.getPaint();
        textPaint.setFakeBoldText(true);
        setTextColor(Color.BLACK);

        // Height 0 with weight 1 gives the text all the height left after the fixed 2dp line.
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mLineView = new View(context);
        setLineColor(Color.BLACK);
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dpToPx(2)));
    }

    public void setVerCode(String code) {
        mTextView.setText(code);
        // INVISIBLE rather than GONE keeps the line's 2dp of space, so the text does not shift
        // when a character appears.
        mLineView.setVisibility(INVISIBLE);
    }

    public void clear() {
        mTextView.setText("");
        mLineView.setVisibility(VISIBLE);
    }

    public void setLineColor(int color) {
        mLineView.setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }
}
