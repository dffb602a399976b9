package com.pelvetor.ayouvideo.http.entity;

/**
 * Reply of login, register, quick_login and bind_login: the new session's token.
 */
public class LoginResp {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
