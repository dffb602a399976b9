/*
 * Read-only profile data with no setters, filled reflectively from a response. Gender is plain
 * text, not a code, and absent fields remain null.
 */
package com.pelvetor.ayouvideo.bean.profile;

/**
 * The editable profile of the logged-in user.
 */
public class ProfileInfo {
    private String nickname;
    private String head_url;
    private String gender;
    private String trade;
    private String address;
    private String intro;

    public String getNickname() {
        return nickname;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getGender() {
        return gender;
    }

    public String getTrade() {
        return trade;
    }

    public String getAddress() {
        return address;
    }

    public String getIntro() {
        return intro;
    }
}
