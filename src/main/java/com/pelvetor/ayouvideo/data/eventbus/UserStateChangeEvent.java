/*
 * Event wrapping one BlackUserBean whose state changed; the reference is kept as passed and can be
 * replaced through setUserBean.
 */
package com.pelvetor.ayouvideo.data.eventbus;

import com.pelvetor.ayouvideo.bean.user.BlackUserBean;

/**
 * 改变 我的 黑名单列表或者不感兴趣列表  中数据状态
 */
public class UserStateChangeEvent {
    private BlackUserBean userBean;

    public UserStateChangeEvent(BlackUserBean userBean) {
        this.userBean = userBean;
    }

    public BlackUserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(BlackUserBean userBean) {
        this.userBean = userBean;
    }
}
