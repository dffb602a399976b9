/*
 * Event carrying one slow flag, set by the constructor and changeable later through setSlow.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class StorySlowEvent {
    private boolean isSlow;

    public StorySlowEvent(boolean isSlow) {
        this.isSlow = isSlow;
    }

    public boolean isSlow() {
        return isSlow;
    }

    public void setSlow(boolean slow) {
        isSlow = slow;
    }
}
