package com.pelvetor.ayouvideo.bean.user;

/**
 * A row of the blacklist. notBlack is local: true once the user was taken off the list here.
 */
public class BlackUserBean {
    private String user_id;
    private String nickname;
    private String head_url;
    private String intro;
    private boolean notBlack;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getIntro() {
        return intro;
    }

    public boolean isNotBlack() {
        return notBlack;
    }

    public void setNotBlack(boolean notBlack) {
        this.notBlack = notBlack;
    }
}
