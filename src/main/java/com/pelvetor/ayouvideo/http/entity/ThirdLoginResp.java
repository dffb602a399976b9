package com.pelvetor.ayouvideo.http.entity;

/**
 * Reply of third_login. Without a bound phone the account must bind one before it can log in.
 */
public class ThirdLoginResp {
    private String accessToken;
    private boolean bindPhone;

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }
}
