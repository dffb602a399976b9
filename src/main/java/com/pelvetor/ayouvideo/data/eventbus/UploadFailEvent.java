/*
 * Event carrying the UpStoryInfo of one upload, set at construction with no setter.
 */
package com.pelvetor.ayouvideo.data.eventbus;

import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;

public class UploadFailEvent {

    private UpStoryInfo upStoryInfo;

    public UploadFailEvent(UpStoryInfo upStoryInfo) {
        this.upStoryInfo = upStoryInfo;
    }

    public UpStoryInfo getUpStoryInfo() {
        return upStoryInfo;
    }
}
