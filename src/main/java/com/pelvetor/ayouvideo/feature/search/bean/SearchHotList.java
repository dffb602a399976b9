/*
 * Holds the hot search keyword list from a reply.
 */
package com.pelvetor.ayouvideo.feature.search.bean;

import java.util.List;

/**
 * Hot search words.
 */
public class SearchHotList {
    private List<String> hot_keywords;

    public List<String> getHot_keywords() {
        return hot_keywords;
    }
}
