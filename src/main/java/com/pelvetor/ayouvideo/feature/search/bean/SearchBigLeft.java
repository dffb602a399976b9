/*
 * Holds one search row of three stories: a big picture on the left beside two small stacked ones.
 * parseList fills it from positions 3, 4 and 5 of each six-story group, and getViewState tells the
 * adapter which layout to use.
 */
package com.pelvetor.ayouvideo.feature.search.bean;

import com.pelvetor.ayouvideo.bean.story.StoryBean;

public class SearchBigLeft implements ISearchViewType {

    private StoryBean bigLeft;
    private StoryBean smallTop;
    private StoryBean smallBottom;

    @Override
    public int getViewState() {
        return VIEW_BIG_LEFT;
    }

    public StoryBean getBigLeft() {
        return bigLeft;
    }

    public void setBigLeft(StoryBean bigLeft) {
        this.bigLeft = bigLeft;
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
