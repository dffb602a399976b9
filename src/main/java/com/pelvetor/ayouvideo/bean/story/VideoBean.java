package com.pelvetor.ayouvideo.bean.story;

import android.graphics.Bitmap;

/**
 * A local video: path, duration in milliseconds and its first frame.
 */
public class VideoBean {
    private String path;
    private long duration;
    private Bitmap bitmap;

    public VideoBean(String path, long duration, Bitmap bitmap) {
        this.path = path;
        this.duration = duration;
        this.bitmap = bitmap;
    }
}
