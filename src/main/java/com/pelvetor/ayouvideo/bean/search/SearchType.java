package com.pelvetor.ayouvideo.bean.search;

import java.io.Serializable;
import java.util.List;

/**
 * A discovery category (or one of its tags as a chip) with the tags under it.
 */
public class SearchType implements Serializable {
    private boolean checked;
    private String category_name;
    private List<String> tag_list;

    public SearchType(boolean checked, String category_name) {
        this.checked = checked;
        this.category_name = category_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getCategory_name() {
        return category_name;
    }

    public List<String> getTag_list() {
        return tag_list;
    }
}
