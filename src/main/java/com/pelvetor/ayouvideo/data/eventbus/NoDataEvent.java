/*
 * Immutable event whose tag is fixed at construction.
 */
package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 列表无数据，tag 标明来源页面。
 */
public class NoDataEvent {
    private String tag;

    public NoDataEvent(String tag) {
        this.tag = tag;
    }
}
