/*
 * One lazily created instance holds a DefaultDataSourceFactory built on the application context.
 * Each getMediaSource call wraps a url in a new progressive source for ExoPlayer.
 */
package com.pelvetor.ayouvideo.util;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Builds ExoPlayer media sources for local paths and http(s) urls.
 */
public class ExoMediaSourceHelper {

    private static ExoMediaSourceHelper sInstance;
    private final DefaultDataSourceFactory mDataSourceFactory;

    private ExoMediaSourceHelper(Context context) {
        mDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "AYOU"));
    }

    public static synchronized ExoMediaSourceHelper getInstance(Context context) {
        if (sInstance == null) {
            // Using the application context keeps the singleton from holding on to an activity.
            sInstance = new ExoMediaSourceHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    public MediaSource getMediaSource(String url) {
        // Progressive means a single media file such as mp4, not an HLS or DASH manifest; local
        // paths and http(s) urls both go through the same factory.
        return new ProgressiveMediaSource.Factory(mDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)));
    }
}
