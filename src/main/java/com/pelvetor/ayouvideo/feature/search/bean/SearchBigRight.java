/*
 * Holds one search row of three stories: a big picture on the right beside two small stacked ones.
 * parseList fills it from positions 0 (small top), 1 (big) and 2 (small bottom) of each six-story
 * group, so a short final group leaves slots null.
 */
package com.pelvetor.ayouvideo.feature.search.bean;

import com.pelvetor.ayouvideo.bean.story.StoryBean;

public class SearchBigRight implements ISearchViewType {

    private StoryBean bigRight;
    private StoryBean smallTop;
    private StoryBean smallBottom;

    @Override
    public int getViewState() {
        return VIEW_BIG_RIGHT;
    }

    public StoryBean getBigRight() {
        return bigRight;
    }

    public void setBigRight(StoryBean bigRight) {
        this.bigRight = bigRight;
    }

    public StoryBean getSmallTop() {
        return smallTop;
    }

    public void setSmallTop(StoryBean smallTop) {
        this.smallTop = smallTop;
    }

    public StoryBean getSmallBottom() {
        return smallBottom;
    }

    public void setSmallBottom(StoryBean smallBottom) {
        this.smallBottom = smallBottom;
    }
}
