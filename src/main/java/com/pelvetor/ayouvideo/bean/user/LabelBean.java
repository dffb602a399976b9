/*
 * Serializable holder of a single labelArray string that also serves as a multi-type list item.
 * getItemType returns 1 for every instance, so an adapter that picks layouts by item type treats
 * all labels alike.
 */
package com.pelvetor.ayouvideo.bean.user;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class LabelBean implements Serializable,MultiItemEntity{
    private String labelArray;

    public LabelBean() {
    }

    public LabelBean(String labelArray) {
        this.labelArray = labelArray;
    }

    public String getLabelArray() {
        return labelArray;
    }

    public void setLabelArray(String labelArray) {
        this.labelArray = labelArray;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
