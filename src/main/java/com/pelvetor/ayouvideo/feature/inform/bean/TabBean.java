package com.pelvetor.ayouvideo.feature.inform.bean;

/**
 * A message tab: its title and the unread count on its badge.
 */
public class TabBean {
    private String title;
    private int count;

    public TabBean(String title, int count) {
        this.title = title;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
