/*
 * Event carrying one message id string, set at construction with no setter.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class HighLightEvent {
    private String msgId;

    public HighLightEvent(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
