/*
 * Immutable event holding the keyword to store, set once when created.
 */
package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 保存搜索历史的关键词。
 */
public class InsertSearchEvent {
    private String key;

    public InsertSearchEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
