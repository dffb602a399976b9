/*
 * Holds the clip_upid string with a plain getter and setter, nothing else.
 */
package com.pelvetor.ayouvideo.data.upload.model;

public class CreateStoryClipBean {

    private String clip_upid;


    public String getClip_upid() {
        return clip_upid;
    }

    public void setClip_upid(String clip_upid) {
        this.clip_upid = clip_upid;
    }
}
