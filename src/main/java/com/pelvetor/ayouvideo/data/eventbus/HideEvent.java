/*
 * Immutable event carrying one flag, fixed when created.
 */
package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 播放页控件显示/隐藏。
 */
public class HideEvent {
    private boolean show;

    public HideEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
