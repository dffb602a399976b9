/*
 * Wraps a list of StoryItemBean clips, stored and returned as given.
 */
package com.pelvetor.ayouvideo.bean.story;

import java.util.List;

public class StoryItemListBean {

    private List<StoryItemBean> list;

    public List<StoryItemBean> getList() {
        return list;
    }

    public void setList(List<StoryItemBean> list) {
        this.list = list;
    }
}
