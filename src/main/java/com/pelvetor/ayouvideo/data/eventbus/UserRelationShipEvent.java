/*
 * Event describing a change in a relationship either as a RELATION_ state code from 1 to 5 or as a
 * single black flag. Each constructor fills only its own field.
 */
package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 用户关系变化的Event
 */
public class UserRelationShipEvent {
    public final static int RELATION_SUBSCRIBE = 1;//1 关注 2 取消关注 3 拉黑 4 取消拉黑
    public final static int RELATION_SUBSCRIBE_NO = 2;//1 关注 2 取消关注 3 拉黑 4 取消拉黑
    public final static int RELATION_BLACK_ME = 3;//1 关注 2 取消关注 3 拉黑 4 取消拉黑
    public final static int RELATION_BLACK_TA = 4;//1 关注 2 取消关注 3 拉黑 4 取消拉黑
    public final static int RELATION_PRIVATE = 5;
    private int state;
    private boolean isBlack;
    private boolean isNotInterest;

    /**
     * Only state is set here; isBlack stays false.
     */
    public UserRelationShipEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Only isBlack is set here; state stays 0, which matches no RELATION_ constant. Passing true
     * picks this constructor, while passing an int picks the one above.
     */
    public UserRelationShipEvent(boolean isBlack) {
        this.isBlack = isBlack;
    }

    public boolean isBlack() {
        return isBlack;
    }

    public void setBlack(boolean black) {
        isBlack = black;
    }
}
