/*
 * A greenDAO entity whose only field is an id that the database assigns on insert when it is null.
 */
package com.pelvetor.ayouui.greendao.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class StoryLabel {

    @Id(autoincrement = true)
    private Long id;

    public StoryLabel() {
    }

    public StoryLabel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
