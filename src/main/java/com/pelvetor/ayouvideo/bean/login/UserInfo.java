/*
 * Read-only account data with no setters or constructor arguments, so its fields can only be
 * filled reflectively, for example by a JSON parser. Fields left unset stay null.
 */
package com.pelvetor.ayouvideo.bean.login;

/**
 * The logged-in account as account/account_info returns it.
 */
public class UserInfo {
    private String user_id;
    private String nickname;
    private String head_url;
    private String phone_number;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getPhone_number() {
        return phone_number;
    }
}
