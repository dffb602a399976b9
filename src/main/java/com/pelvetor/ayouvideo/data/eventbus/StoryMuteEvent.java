/*
 * Event carrying one mute flag, set by the constructor and changeable later through setMute.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class StoryMuteEvent {
    private boolean isMute;

    public StoryMuteEvent(boolean isMute) {
        this.isMute = isMute;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }
}
