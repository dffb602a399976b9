package com.pelvetor.ayouvideo.bean.story;

import java.util.List;

/**
 * Review states of the stories asked for by story_upids.
 */
public class PageStoryStatusBean {
    private List<StoryStatusBean> story_list;

    public List<StoryStatusBean> getStory_list() {
        return story_list;
    }
}
