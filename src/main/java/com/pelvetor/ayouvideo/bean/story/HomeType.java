/*
 * Tags a home-list item through getHomeType as content (0) or header (1).
 */
package com.pelvetor.ayouvideo.bean.story;

public interface HomeType {
    public static final int HOME_TYPE_CONTENT = 0;
    public static final int HOME_TYPE_HEADER = 1;

    int getHomeType();
}
