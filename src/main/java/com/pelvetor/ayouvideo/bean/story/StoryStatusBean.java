/*
 * Pairs a story_upid string with a status string; both are plain settable fields with no checks,
 * and both stay null until set.
 */
package com.pelvetor.ayouvideo.bean.story;

/**
 * 类描述：故事状态
 */

public class StoryStatusBean {
    private String story_upid;
    private String status;

    public String getStory_upid() {
        return story_upid;
    }

    public void setStory_upid(String story_upid) {
        this.story_upid = story_upid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
