/*
 * Persists per-story reading data: the story's id string and a skip count.
 */
package com.pelvetor.ayouui.greendao.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 故事阅读记录：每个故事一条，记下跳过数量
 */
@Entity
public class StoryReadInfo {

    @Id(autoincrement = true)
    private Long id;
    /**
     * No unique constraint is declared here, so the database itself does not stop two rows for one
     * story.
     */
    private String story_id;
    /**
     * Starts at 0 with the no-argument constructor.
     */
    private int skipCount;

    public StoryReadInfo() {
    }

    public StoryReadInfo(Long id, String story_id, int skipCount) {
        this.id = id;
        this.story_id = story_id;
        this.skipCount = skipCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

}
