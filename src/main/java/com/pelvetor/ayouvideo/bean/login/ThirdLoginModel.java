/*
 * Serializable holder for what a third-party sign-in returns: the platform, the platform's user
 * id, the access and refresh tokens, and basic profile fields. It has no constructor arguments;
 * each field is set one at a time and read back later. Being Serializable, it can travel in a
 * Bundle or Intent extra. Every field is a String, so the caller does any parsing.
 */
package com.pelvetor.ayouvideo.bean.login;

import java.io.Serializable;

/**
 * What a third-party sign-in gives: platform (loginType), its user id (unionid), tokens and profile.
 */
public class ThirdLoginModel implements Serializable {
    private String loginType;
    private String unionid;
    private String access_token;
    /**
     * Kept as text, so no unit or numeric parsing is applied here.
     */
    private String expires_in;
    private String refresh_token;
    private String nickname;
    private String gender;
    private String iconurl;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
}
