/*
 * Measures and empties the thumbnail folder story/thumb under the app's external cache directory.
 * Both public methods resolve it through getThumbCacheDir. That method creates the folder if it is
 * absent and returns null when there is no external cache directory, in which case the size is 0
 * and clearing does nothing.
 */
package com.pelvetor.ayouvideo.util;

import android.content.Context;

import java.io.File;

public class ThumbCacheUtils {
    private static File getThumbCacheDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null)
            return null;
        File thumbDir = new File(cacheDir.getAbsolutePath() + "/story/thumb");
        if (!thumbDir.exists())
            thumbDir.mkdirs();
        return thumbDir;
    }

    public static long getCacheSize(Context context) {
        long size = 0;
        File file = getThumbCacheDir(context);
        if (file != null && file.exists())
            size = getSize(file);
        return size;
    }

    /**
     * Sums only direct children, then truncates to whole megabytes: 1572864 bytes (1.5 MB) gives
     * 1, and anything under 1 MB gives 0.
     */
    private static long getSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File subFile : files) {
                size += subFile.length();
            }
            size = size / 1024 / 1024;
        }
        return size;
    }

    public static void clearThumbCache(Context context) {
        File file = getThumbCacheDir(context);
        deleteFile(file);
    }

    /**
     * Deletes direct children only and keeps the folder itself.
     */
    private static void deleteFile(File file) {
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File subFile : files)
                    subFile.delete();
            }
        }
    }
}
