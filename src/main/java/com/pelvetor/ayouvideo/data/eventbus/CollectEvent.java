/*
 * Event carrying one isAdd flag, set at construction and read-only afterward.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class CollectEvent {
    private boolean isAdd;

    public CollectEvent(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
