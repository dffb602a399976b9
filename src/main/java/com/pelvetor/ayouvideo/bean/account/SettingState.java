/*
 * Carries five on/off settings: whether the subscription count is shown, and whether push messages
 * are sent for system notices, subscriptions, collections and ratings. It can be filled all at
 * once through the five-argument constructor, or built empty and then set one flag at a time.
 */
package com.pelvetor.ayouvideo.bean.account;

/**
 * 类描述：设置
 */
public class SettingState{
    private boolean show_subscribed;
    private boolean msg_push_system;
    private boolean msg_push_subscribed;
    private boolean msg_push_collected;
    private boolean msg_push_rated;

    /**
     * Arguments follow the field order; swapping two of these adjacent booleans at a call site
     * would still compile but set the wrong setting.
     */
    public SettingState(boolean show_subscribed, boolean msg_push_system, boolean msg_push_subscribed, boolean msg_push_collected, boolean msg_push_rated) {
        this.show_subscribed = show_subscribed;
        this.msg_push_system = msg_push_system;
        this.msg_push_subscribed = msg_push_subscribed;
        this.msg_push_collected = msg_push_collected;
        this.msg_push_rated = msg_push_rated;
    }

    /**
     * Leaves every flag false, the default for a boolean field, until the setters change them.
     */
    public SettingState() {
    }

    public boolean isShow_subscribed() {
        return show_subscribed;
    }

    public void setShow_subscribed(boolean show_subscribed) {
        this.show_subscribed = show_subscribed;
    }

    public boolean isMsg_push_system() {
        return msg_push_system;
    }

    public void setMsg_push_system(boolean msg_push_system) {
        this.msg_push_system = msg_push_system;
    }

    public boolean isMsg_push_subscribed() {
        return msg_push_subscribed;
    }

    public void setMsg_push_subscribed(boolean msg_push_subscribed) {
        this.msg_push_subscribed = msg_push_subscribed;
    }

    public boolean isMsg_push_collected() {
        return msg_push_collected;
    }

    public void setMsg_push_collected(boolean msg_push_collected) {
        this.msg_push_collected = msg_push_collected;
    }

    public boolean isMsg_push_rated() {
        return msg_push_rated;
    }

    public void setMsg_push_rated(boolean msg_push_rated) {
        this.msg_push_rated = msg_push_rated;
    }
}
