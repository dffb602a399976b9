package com.pelvetor.ayouvideo.feature.search.bean;

import java.util.List;

/**
 * Suggestions for the keyword being typed.
 */
public class SearchRelativeList {
    private List<String> suggestion_list;

    public List<String> getSuggestion_list() {
        return suggestion_list;
    }
}
