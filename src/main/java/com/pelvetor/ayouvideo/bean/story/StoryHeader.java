/*
 * Marks a home-list header row; getHomeType always returns HOME_TYPE_HEADER (1).
 */
package com.pelvetor.ayouvideo.bean.story;

public class StoryHeader implements HomeType {
    @Override
    public int getHomeType() {
        return HomeType.HOME_TYPE_HEADER;
    }
}
