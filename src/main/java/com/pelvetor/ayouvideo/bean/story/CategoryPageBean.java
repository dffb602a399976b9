/*
 * Wraps a list of SearchType category entries; the list is stored and returned as given, and it
 * stays null until it is set.
 */
package com.pelvetor.ayouvideo.bean.story;

import com.pelvetor.ayouvideo.bean.search.SearchType;

import java.util.List;

public class CategoryPageBean {
    private List<SearchType> category_list;

    public List<SearchType> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<SearchType> category_list) {
        this.category_list = category_list;
    }
}
