/*
 * Event reporting a user and a subscribe flag, with an optional type code of which only ADD_BLACK
 * (1) has a name.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class InformSubscribeEvent {
    private String user;
    private boolean isSubscribe;
    private int type ;//1 :加入黑名单

    public static final int ADD_BLACK = 1;

    /**
     * type stays 0 here, which matches no named constant.
     */
    public InformSubscribeEvent(String user, boolean isSubscribe) {
        this.user = user;
        this.isSubscribe = isSubscribe;
    }

    /**
     * type is stored unchecked; pass ADD_BLACK for the one named case.
     */
    public InformSubscribeEvent(int type , String user, boolean isSubscribe) {
        this.type = type;
        this.user = user;
        this.isSubscribe = isSubscribe;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
