package com.pelvetor.ayouvideo.bean.story;

/**
 * One resolution ("1080p", "720p", "480p", "360p", "270p") of a clip's video.
 */
public class StoryClipVideoBean {
    private String resolution;
    private String video_url;

    public String getResolution() {
        return resolution;
    }

    public String getVideo_url() {
        return video_url;
    }
}
