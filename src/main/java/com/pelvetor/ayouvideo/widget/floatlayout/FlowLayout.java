package com.pelvetor.ayouvideo.widget.floatlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The parent of TagAdapter views: the wrapping rows of ZFlowLayout.
 */
public class FlowLayout extends ZFlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
