/*
 * Home list entry for one titled section. getHomeType always returns HOME_TYPE_CONTENT, so this
 * type is shown as a content row, and its stories are exactly as delivered.
 */
package com.pelvetor.ayouvideo.bean.story;

import java.util.List;

/**
 * A home page section: a titled row of stories.
 */
public class StoryClassify implements HomeType {
    private String title;
    private String subtitle;
    private List<StoryBean> story_list;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<StoryBean> getStory_list() {
        return story_list;
    }

    @Override
    public int getHomeType() {
        return HomeType.HOME_TYPE_CONTENT;
    }
}
