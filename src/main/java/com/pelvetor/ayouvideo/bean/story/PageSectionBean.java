/*
 * Wraps the list of StoryClassify sections for a page, stored and returned as given.
 */
package com.pelvetor.ayouvideo.bean.story;

import java.util.List;

public class PageSectionBean {
    private List<StoryClassify> section_list;

    public List<StoryClassify> getSection_list() {
        return section_list;
    }

    public void setSection_list(List<StoryClassify> section_list) {
        this.section_list = section_list;
    }

}
