/*
 * Immutable event holding the chosen keyword, which is fixed at construction.
 */
package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 选中的搜索关键词（填入搜索框）。
 */
public class SearchKeyChangeEvent {
    private String key;

    public SearchKeyChangeEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
