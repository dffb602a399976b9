/*
 * Carries one gallery video's name, path, duration and size, filled in through setters; being
 * Serializable lets it travel in an Intent or Bundle extra. Of the four values, only the duration
 * has a getter here.
 */
package com.pelvetor.ayouvideo.feature.gallery.util;

import java.io.Serializable;

/**
 * A video of the device gallery; duration in milliseconds, size in bytes.
 */
public class BaseVideo implements Serializable {
    private String name;
    private String path;
    private long duration;
    private long size;

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
