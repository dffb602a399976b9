/*
 * An ImageView whose onDraw catches any exception thrown while drawing and logs it instead of
 * letting it propagate, so a failed draw, such as one using a recycled bitmap, leaves the view
 * without its image for that frame.
 */
package com.pelvetor.ayouvideo.feature.make.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelvetor.ayouvideo.util.LogUtils;

public class ReleasedImageView extends AppCompatImageView {
    public ReleasedImageView(Context context) {
        super(context);
    }

    public ReleasedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReleasedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // The log text is fixed and does not include the exception that was caught.
            LogUtils.i("NotRecycledImageView.onDraw->exception=Canvas: trying to use a recycled bitmap");
        }
    }
}
