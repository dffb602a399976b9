/*
 * RecyclerView subclass that only forwards the three standard constructors, so it can be inflated
 * from XML like RecyclerView.
 */
package com.pelvetor.ayouvideo.widget.videoprogress;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ThumbRecyclerView extends RecyclerView {
    public ThumbRecyclerView(Context context) {
        super(context);
    }

    public ThumbRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
