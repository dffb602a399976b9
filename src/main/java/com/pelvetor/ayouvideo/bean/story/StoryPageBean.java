/*
 * Extends PageInfoBean with one list of StoryBean entries, stored and returned as given; the
 * inherited members are defined in PageInfoBean.
 */
package com.pelvetor.ayouvideo.bean.story;

import com.pelvetor.ayouvideo.bean.PageInfoBean;

import java.util.List;

public class StoryPageBean extends PageInfoBean {
    private List<StoryBean> story_list;

    public List<StoryBean> getStory_list() {
        return story_list;
    }

    public void setStory_list(List<StoryBean> story_list) {
        this.story_list = story_list;
    }


}
