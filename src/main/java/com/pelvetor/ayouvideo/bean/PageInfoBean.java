package com.pelvetor.ayouvideo.bean;

import java.util.List;

/**
 * One page of a paged list: page_num is the page the server returned.
 */
public class PageInfoBean<T> {
    private int page_num;
    private List<T> list;

    public int getPage_num() {
        return page_num;
    }

    public List<T> getList() {
        return list;
    }
}
