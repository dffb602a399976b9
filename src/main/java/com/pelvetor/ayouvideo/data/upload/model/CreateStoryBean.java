/*
 * Holds the story_upid string with a plain getter and setter, nothing else.
 */
package com.pelvetor.ayouvideo.data.upload.model;

public class CreateStoryBean {

    private String story_upid;

    public String getStory_upid() {
        return story_upid;
    }

    public void setStory_upid(String story_upid) {
        this.story_upid = story_upid;
    }
}
