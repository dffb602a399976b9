/*
 * Immutable event holding the keyword, set once when created.
 */
package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 开始搜索的关键词。
 */
public class KeyWordEvent {
    private String key;

    public KeyWordEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
