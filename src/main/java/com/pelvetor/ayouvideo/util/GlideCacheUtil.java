package com.pelvetor.ayouvideo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Size and clearing of Glide's image cache.
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Disk cache size in whole megabytes, as ThumbCacheUtils reports. Call off the main thread.
     */
    public long getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        return dir == null ? 0 : sizeOf(dir) / 1024 / 1024;
    }

    /**
     * Clears the disk cache here (call off the main thread) and the memory cache on the main
     * thread.
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        new Handler(Looper.getMainLooper()).post(glide::clearMemory);
        glide.clearDiskCache();
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
