/*
 * Event with three constructors that fill separate fields: isAdd with num, num alone, or sysNum
 * with activityNum. Fields a constructor does not set stay false or 0.
 */
package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 更新消息界面
 */
public class InformEvent {
    private boolean isAdd;
    private int num;
//    系统消息、活动消息
    private int sysNum;
    private int activityNum;

    public InformEvent(boolean isAdd, int num) {
        this.isAdd = isAdd;
        this.num = num;
    }
    /**
     * A single int goes into num; two ints select the constructor below and go into sysNum and
     * activityNum instead.
     */
    public InformEvent(int num) {
        this.num = num;
    }

    public InformEvent(int sysNum, int activityNum) {
        this.sysNum = sysNum;
        this.activityNum = activityNum;
    }

    public int getSysNum() {
        return sysNum;
    }

    /**
     * Adds only sysNum and activityNum and ignores num; for example, new InformEvent(3, 2) gives a
     * total of 5 while getNum returns 0.
     */
    public int getTotalNum() {
        return sysNum + activityNum;
    }

    public void setSysNum(int sysNum) {
        this.sysNum = sysNum;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
