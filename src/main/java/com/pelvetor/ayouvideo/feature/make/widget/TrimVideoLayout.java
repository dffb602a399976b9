/*
 * A FrameLayout subclass that only forwards the three standard view constructors and adds no
 * behaviour, so layouts can use it under this name.
 */
package com.pelvetor.ayouvideo.feature.make.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TrimVideoLayout extends FrameLayout {
    public TrimVideoLayout(Context context) {
        super(context);
    }

    public TrimVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrimVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
