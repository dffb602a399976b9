/*
 * Holds a file paired with a float scale factor, exposed through plain getters and setters that do
 * no checking.
 */
package com.pelvetor.ayouvideo.feature.make.bean;

import java.io.File;

public class CropFileBean {
    private File file;
    private float scaleTimes;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public float getScaleTimes() {
        return scaleTimes;
    }

    public void setScaleTimes(float scaleTimes) {
        this.scaleTimes = scaleTimes;
    }
}
