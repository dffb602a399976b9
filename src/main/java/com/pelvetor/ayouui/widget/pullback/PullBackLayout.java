/*
 * A plain FrameLayout with no added behavior; both constructors pass straight to the superclass,
 * so layout and touch handling are FrameLayout's own.
 */
package com.pelvetor.ayouui.widget.pullback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root container of the login screen.
 */
public class PullBackLayout extends FrameLayout {

    public PullBackLayout(Context context) {
        super(context);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
