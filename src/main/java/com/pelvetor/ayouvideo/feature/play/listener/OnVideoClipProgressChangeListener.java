/*
 * Callback carrying a single integer progress value for a video clip.
 */
package com.pelvetor.ayouvideo.feature.play.listener;

public interface OnVideoClipProgressChangeListener {
    void onVideoClipProgressChange(int progress);
}
