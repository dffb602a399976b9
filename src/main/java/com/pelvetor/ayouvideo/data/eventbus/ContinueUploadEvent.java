/*
 * Event holding a list of UpStoryInfo records. The list reference is stored as given, so the
 * sender and the receivers share the same list object.
 */
package com.pelvetor.ayouvideo.data.eventbus;

import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;

import java.util.List;

public class ContinueUploadEvent {
    private List<UpStoryInfo> upStoryInfoList;

    public List<UpStoryInfo> getUpStoryInfoList() {
        return upStoryInfoList;
    }

    public void setUpStoryInfoList(List<UpStoryInfo> upStoryInfoList) {
        this.upStoryInfoList = upStoryInfoList;
    }

    public ContinueUploadEvent(List<UpStoryInfo> upStoryInfoList) {
        this.upStoryInfoList = upStoryInfoList;
    }
}
