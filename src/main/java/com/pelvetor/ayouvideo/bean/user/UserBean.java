package com.pelvetor.ayouvideo.bean.user;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A user in lists (fans, subscriptions, search) and the target of a user space.
 */
public class UserBean implements Serializable, MultiItemEntity {
    private String user_id;
    private String nickname;
    private String head_url;
    private boolean is_subscribe;

    public UserBean(String user_id, String nickname, String head_url) {
        this.user_id = user_id;
        this.nickname = nickname;
        this.head_url = head_url;
    }

    public UserBean(String user_id, CharSequence nickname, String head_url, boolean is_subscribe) {
        this(user_id, nickname == null ? null : nickname.toString(), head_url);
        this.is_subscribe = is_subscribe;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_url() {
        return head_url;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    /**
     * UserMultiSubscribeAdapter.TYPE_USER.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
