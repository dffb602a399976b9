package com.pelvetor.ayouvideo.widget.floatlayout;

import android.view.View;

import java.util.List;

/**
 * Builds one tag view per item of a FlowLayout.
 */
public abstract class TagAdapter<T> {

    protected final List<T> mData;

    public TagAdapter(List<T> data) {
        mData = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
