/*
 * Read-only holder for an OAuth token reply: access and refresh tokens, their lifetime and the
 * openid.
 */
package com.pelvetor.ayouvideo.http.entity;

/**
 * Docin OAuth token reply (unwrapped).
 */
public class DocinAccessInfo {
    private String access_token;
    /**
     * Kept as a string, so a numeric lifetime has to be parsed by the caller and may be null.
     */
    private String expires_in;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
