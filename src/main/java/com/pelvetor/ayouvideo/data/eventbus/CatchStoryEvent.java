/*
 * Event wrapping one StoryBean, passed to the constructor and replaceable through the setter; the
 * reference is kept as passed.
 */
package com.pelvetor.ayouvideo.data.eventbus;

import com.pelvetor.ayouvideo.bean.story.StoryBean;

public class CatchStoryEvent {
    private StoryBean storyBean;

    public CatchStoryEvent(StoryBean storyBean) {
        this.storyBean = storyBean;
    }

    public StoryBean getStoryBean() {
        return storyBean;
    }

    public void setStoryBean(StoryBean storyBean) {
        this.storyBean = storyBean;
    }
}
