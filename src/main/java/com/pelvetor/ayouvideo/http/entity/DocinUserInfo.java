/*
 * Read-only holder for a third-party user profile: openid, nickname, gender and avatar URL.
 */
package com.pelvetor.ayouvideo.http.entity;

/**
 * Docin user info reply (unwrapped).
 */
public class DocinUserInfo {
    private String openid;
    private String nickname;
    /**
     * A string, not a number or enum, so callers compare its text.
     */
    private String gender;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
