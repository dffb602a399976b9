package com.pelvetor.ayouvideo.bean.profile;

/**
 * URL of the avatar just uploaded.
 */
public class UpdateAvatarResponse {
    private String photo_url;

    public String getPhoto_url() {
        return photo_url;
    }
}
