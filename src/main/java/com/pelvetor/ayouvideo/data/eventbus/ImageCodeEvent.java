/*
 * Event carrying one int state code, set at construction and read-only.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class ImageCodeEvent {
    private int state;

    public ImageCodeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
