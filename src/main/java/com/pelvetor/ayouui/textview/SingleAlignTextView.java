/*
 * Draws one line of text, read once from XML attributes, and stretches it across the view's width
 * by adding equal gaps between characters. The constructor sets up the paint and caches the text's
 * natural width and line height. onMeasure and onDraw both read those cached values. onMeasure
 * sets the size, and onDraw spreads out the characters only when the measured width exceeds the
 * natural width.
 */
package com.pelvetor.ayouui.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelvetor.ayouui.R;

public class SingleAlignTextView extends View {
    private String mText;
    private int mTextHeight;
    private int mOriginWidth;
    private Paint mPaint;
    /**
     * Extra pixels added to the measured height, below the line height.
     */
    private static final int OFFSET_HEIGHT = 10;

    public SingleAlignTextView(Context context) {
        this(context, null);
    }

    public SingleAlignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleAlignTextView);
        mText = typedArray.getString(R.styleable.SingleAlignTextView_singleAlignTextView_text);
        int textColor = typedArray.getColor(R.styleable.SingleAlignTextView_singleAlignTextView_textColor, Color.BLACK);
        // With no size attribute, the fallback is 15 raw pixels, not sp.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.SingleAlignTextView_singleAlignTextView_textSize, 15);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);

        // Natural width of the whole string. onDraw compares it with the measured width to decide
        // whether spacing is needed.
        mOriginWidth = mText == null ? 0 : (int) mPaint.measureText(mText);

        calcTextHeight();

    }

    private void calcTextHeight() {
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Ascent is negative, so the difference is the full line height. For example, ascent -14
        // and descent 4 give 18.
        mTextHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (TextUtils.isEmpty(mText)) {
            setMeasuredDimension(0, 0);
            return;
        }
        int width, height;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // A non-exact width falls back to 200. The max below still widens this to the natural
            // text width.
            width = 200;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = mTextHeight;
        }

        // Never smaller than the text itself. Ten extra pixels always go on the height, even when
        // an exact height was requested.
        setMeasuredDimension(
                Math.max(mOriginWidth, width),
                Math.max(mTextHeight, height) + OFFSET_HEIGHT);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        // A single character, or text that already fills the width, is drawn as-is at the left
        // edge.
        if (mText.length() == 1 || mOriginWidth >= getMeasuredWidth()) {
            // The y argument is the baseline, so the text's descent falls below the line height,
            // into the offset area.
            canvas.drawText(mText, 0, mTextHeight, mPaint);
            return;
        }
        // Spread the extra width evenly between the characters
        int gap = (getMeasuredWidth() - mOriginWidth) / (mText.length() - 1);

        int currentWidth = 0;
        for (int i = 0; i < mText.length(); i++) {
            String temp = String.valueOf(mText.charAt(i));
            canvas.drawText(temp, currentWidth, mTextHeight, mPaint);
            // Each step adds the character's own width plus the gap. The int cast truncates
            // fractional widths at each step.
            currentWidth = (int) (currentWidth + (mPaint.measureText(temp) + gap));
        }

    }
}
