/*
 * Immutable event carrying the message id, fixed at construction.
 */
package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 点击推送通知打开的消息。
 */
public class NotiInformEvent {
    private String msg_id;

    public NotiInformEvent(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsg_id() {
        return msg_id;
    }
}
