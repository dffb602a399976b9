package com.pelvetor.ayouvideo.feature.make.callback;

/**
 * item view修改接口
 */
public interface OnItemProgressChangeListener {
    /**
     * Receives the index of the changed item and its progress value.
     */
    void onItemProgressChange(int index, int progress);
}
