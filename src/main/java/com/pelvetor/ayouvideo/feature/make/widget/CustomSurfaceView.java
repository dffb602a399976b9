/*
 * A SurfaceView whose size can be pinned: after resize, onMeasure reports the given size instead
 * of what the parent offers, and the surface buffer is fixed to that same size.
 */
package com.pelvetor.ayouvideo.feature.make.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CustomSurfaceView extends SurfaceView {

    private int mWidth = -1;
    private int mHeight = -1;

    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both fields start at -1 and stay there until resize is called, so until then normal
        // measurement applies.
        if ((-1 != this.mWidth) && ((-1 != this.mHeight))) {
            setMeasuredDimension(this.mWidth, this.mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void resize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        // Fixes the surface buffer size apart from the view's layout size.
        getHolder().setFixedSize(width, height);
        invalidate();
    }
}
