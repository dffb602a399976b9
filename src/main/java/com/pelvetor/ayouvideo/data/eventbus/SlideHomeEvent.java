/*
 * Event naming a target position, where HOME_PAGE (0) is the only named value, plus a flag for
 * whether to scroll there.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class SlideHomeEvent {
    //主界面
    public static final int HOME_PAGE = 0;

    private int position;
    /**
     * Defaults to true, so the one-argument constructor means scrolling; only the two-argument
     * constructor or setScroll can turn it off.
     */
    private boolean isScroll = true;

    public SlideHomeEvent(int position) {
        this.position = position;
    }

    public SlideHomeEvent(int position, boolean isScroll) {
        this.position = position;
        this.isScroll = isScroll;
    }

    public boolean isScroll() {
        return isScroll;
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    public int getPosition() {
        return position;
    }
}
