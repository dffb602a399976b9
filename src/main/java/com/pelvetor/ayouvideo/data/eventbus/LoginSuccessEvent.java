/*
 * Event with one isNotify flag, which the no-argument constructor leaves false.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class LoginSuccessEvent {
    /**
     * 用于登陆成功后的消息通知
     */
    private boolean isNotify;

    public LoginSuccessEvent() {
    }

    public LoginSuccessEvent(boolean isNotify) {
        this.isNotify = isNotify;
    }

    public boolean isNotify() {
        return isNotify;
    }
}
