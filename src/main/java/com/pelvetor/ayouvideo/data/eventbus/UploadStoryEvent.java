/*
 * Event carrying the UpStoryInfo of one upload, set at construction with no setter.
 */
package com.pelvetor.ayouvideo.data.eventbus;

import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;

public class UploadStoryEvent {

    private UpStoryInfo mUpStoryInfo;


    public UploadStoryEvent(UpStoryInfo mUpStoryInfo) {
        this.mUpStoryInfo = mUpStoryInfo;
    }

    public UpStoryInfo getUpStoryInfo() {
        return mUpStoryInfo;
    }
}
