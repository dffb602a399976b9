/*
 * Immutable event whose stop flag is fixed when the event is created.
 */
package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 服务器出错：stop 为 true 时停止定时任务，否则重新开始。
 */
public class ServersErrorEvent {
    private boolean stop;

    public ServersErrorEvent(boolean stop) {
        this.stop = stop;
    }

    public boolean isStop() {
        return stop;
    }
}
