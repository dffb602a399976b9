/*
 * One search history entry persisted by greenDAO, holding a keyword that must be unique across the
 * table and a long updateTime.
 */
package com.pelvetor.ayouui.greendao.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 搜索历史：关键词唯一，再次搜索时替换旧记录
 */
@Entity
public class SearchRecord {

    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String name;
    private long updateTime;

    public SearchRecord() {
    }

    /**
     * Leaves id null for autoincrement and updateTime 0 until set.
     */
    public SearchRecord(String name) {
        this.name = name;
    }

    public SearchRecord(Long id, String name, long updateTime) {
        this.id = id;
        this.name = name;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
