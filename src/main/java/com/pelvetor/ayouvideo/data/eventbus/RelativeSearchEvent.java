/*
 * Immutable event carrying the keyword to suggest for, fixed at construction.
 */
package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 需要联想提示的关键词。
 */
public class RelativeSearchEvent {
    private String key;

    public RelativeSearchEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
