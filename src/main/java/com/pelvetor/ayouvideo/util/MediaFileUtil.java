/*
 * Classifies a path as still image, GIF or video by the text after its last dot, lower-cased,
 * against fixed lists. A null path or one without a dot matches none.
 */
package com.pelvetor.ayouvideo.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Media type of a file, by its extension.
 */
public class MediaFileUtil {

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "bmp", "webp", "heic");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mov", "mkv", "avi", "flv",
            "webm", "wmv", "m4v", "ts", "mpg", "mpeg");

    /**
     * Still images only; a GIF is not an image file here.
     */
    public static boolean isImageFile(String path) {
        return IMAGES.contains(extension(path));
    }

    public static boolean isGifFile(String path) {
        return "gif".equals(extension(path));
    }

    public static boolean isVideoFileType(String path) {
        return VIDEOS.contains(extension(path));
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // Takes the last dot, so "clip.final.MP4" gives "mp4". Locale.US keeps lower-casing stable
        // under locales such as Turkish.
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }
}
