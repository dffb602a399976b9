/*
 * Event carrying whether the playback control bar is expanded, set at construction and read-only.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class PlayerBottomEvent {
    // 播放控制栏的状态，是打开还是关闭
    private boolean isExpand;

    public PlayerBottomEvent(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public boolean isExpand() {
        return isExpand;
    }
}
