/*
 * Immutable event: the clip position and loading flag are fixed at construction and only read
 * back.
 */
package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 片段加载状态：position 为片段序号，loading 为是否正在加载。
 */
public class ClipLoadingEvent {
    private int position;
    private boolean loading;

    public ClipLoadingEvent(int position, boolean loading) {
        this.position = position;
        this.loading = loading;
    }

    public int getPosition() {
        return position;
    }

    public boolean isLoading() {
        return loading;
    }
}
