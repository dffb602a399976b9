package com.pelvetor.ayouvideo.feature.make.bean;

import java.io.File;

/**
 * A recorded raw H.264 stream with its duration, frame count and file.
 */
public class H264Video {
    private long duration;
    private int frameCount;
    private File filePath;

    public H264Video(long duration, int frameCount, String filePath) {
        this.duration = duration;
        this.frameCount = frameCount;
        this.filePath = new File(filePath);
    }

    public long getDuration() {
        return duration;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public File getFilePath() {
        return filePath;
    }
}
