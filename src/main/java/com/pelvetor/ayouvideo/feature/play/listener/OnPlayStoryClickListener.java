/*
 * Callbacks for requests to start and to stop playing a story.
 */
package com.pelvetor.ayouvideo.feature.play.listener;

public interface OnPlayStoryClickListener {
    void startPlayStory();
    void onStopPlayStory();
}
