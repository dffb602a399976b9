/*
 * Event carrying one upId string, set at construction with no setter.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class ReloadCoverEvent {
    private String upId;

    public ReloadCoverEvent(String upId) {
        this.upId = upId;
    }

    public String getUpId() {
        return upId;
    }
}
