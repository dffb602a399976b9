/*
 * Database entity whose only column is an auto-assigned id, so each row holds nothing beyond its
 * key.
 */
package com.pelvetor.ayouui.greendao.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UpStoryLabel {

    @Id(autoincrement = true)
    private Long id;

    public UpStoryLabel() {
    }

    public UpStoryLabel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
