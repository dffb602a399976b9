/*
 * A FrameLayout that adds only the three standard view constructors and a State enum naming five
 * display states; the class itself neither stores nor acts on a State value.
 */
package com.pelvetor.ayouvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LoadingLayout  extends FrameLayout {

    public enum State{
        LOADING,

        NO_DATA,

        NET_ERROR,

        EXCEPTION,

        NORMAL
    }

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
