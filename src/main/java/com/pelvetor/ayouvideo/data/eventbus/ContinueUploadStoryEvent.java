/*
 * Event carrying a single UpStoryInfo set at construction; with no setter, each post needs a new
 * instance.
 */
package com.pelvetor.ayouvideo.data.eventbus;

import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;

public class ContinueUploadStoryEvent {

    private UpStoryInfo mUpStoryInfo;


    public ContinueUploadStoryEvent(UpStoryInfo mUpStoryInfo) {
        this.mUpStoryInfo = mUpStoryInfo;
    }

    public UpStoryInfo getUpStoryInfo() {
        return mUpStoryInfo;
    }
}
