/*
 * Event pairing a story id with a list of StoryItemBean; both are set at construction and only
 * getters expose them.
 */
package com.pelvetor.ayouvideo.data.eventbus;

import com.pelvetor.ayouvideo.bean.story.StoryItemBean;

import java.util.List;

public class ClipListEvent {

    private String storyId;

    private List<StoryItemBean> storyItemBeanList;

    /**
     * The no-argument form leaves both fields null, so readers must check each getter's result for
     * null.
     */
    public ClipListEvent() {
    }

    public ClipListEvent(String storyId, List<StoryItemBean> storyItemBeanList) {
        this.storyId = storyId;
        this.storyItemBeanList = storyItemBeanList;
    }

    public String getStoryId() {
        return storyId;
    }

    public List<StoryItemBean> getStoryItemBeanList() {
        return storyItemBeanList;
    }
}
