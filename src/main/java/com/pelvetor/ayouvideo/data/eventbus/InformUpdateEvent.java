/*
 * Event carrying one message id string, set at construction with no setter.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class InformUpdateEvent {
    private String msgId;

    public InformUpdateEvent(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
