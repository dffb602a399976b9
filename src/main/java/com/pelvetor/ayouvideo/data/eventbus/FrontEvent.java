/*
 * Event reporting a background flag and, only with the two-argument constructor, a position.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class FrontEvent {
    //记录位置
    private int position;
    //记录是不是后台
    private boolean isFromBack;

    public FrontEvent(boolean isFromBack,int position) {
        this.isFromBack = isFromBack;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * position stays 0 here, and the no-argument form also leaves isFromBack false, so a 0
     * position cannot be told apart from a real first position.
     */
    public FrontEvent(boolean isFromBack) {
        this.isFromBack = isFromBack;
    }

    public FrontEvent(){}

    public boolean isFromBack() {
        return isFromBack;
    }
}
