/*
 * Callbacks for a load that starts, then either finishes with a local file path or fails.
 */
package com.pelvetor.ayouvideo.feature.play.listener;

public interface GifLoadListener {
    void onStart();
    void onFinish(String localGifFile);
    void onFail();
}
