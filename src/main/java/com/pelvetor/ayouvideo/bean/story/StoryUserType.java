/*
 * Reports StoryShowType type 3, which sets it apart from StoryBean's 2.
 */
package com.pelvetor.ayouvideo.bean.story;

import com.pelvetor.ayouui.greendao.dao.StoryShowType;

public class StoryUserType implements StoryShowType {
    @Override
    public int getType() {
        return 3;
    }
}
