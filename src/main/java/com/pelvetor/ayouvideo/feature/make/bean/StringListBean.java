package com.pelvetor.ayouvideo.feature.make.bean;

import java.util.List;

/**
 * Cover image URLs offered for an uploaded story.
 */
public class StringListBean {
    private List<String> cover_list;

    public List<String> getCover_list() {
        return cover_list;
    }
}
