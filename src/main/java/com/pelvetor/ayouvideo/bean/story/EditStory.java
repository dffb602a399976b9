/*
 * Data for a story being edited. Only the title can change locally through setTitle; the story id,
 * cover URL and label items are read-only.
 */
package com.pelvetor.ayouvideo.bean.story;

import java.util.List;

/**
 * A published story opened for editing: title, labels (items) and cover.
 */
public class EditStory {
    private String story_upid;
    private String title;
    private String cover_url;
    private List<String> items;

    public String getStory_upid() {
        return story_upid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public List<String> getItems() {
        return items;
    }
}
