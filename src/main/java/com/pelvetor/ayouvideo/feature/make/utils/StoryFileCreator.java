/*
 * Hands out File paths for story assets. Unnamed files get unique time-stamped names, named ones
 * reuse the given name as a cache key, and all go under story/<type> in the external files
 * directory. Animation frames go under the external cache directory. Each falls back to internal
 * storage when the external directory is null, and directories are created on every call.
 */
package com.pelvetor.ayouvideo.feature.make.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 制作故事用到的文件：片段放在应用外部文件目录 story/ 下（草稿要长期保留），动画缓存放在外部缓存目录。
 * 只返回路径，文件本身由调用方写入
 */
public class StoryFileCreator {

    /**
     * Shared by every newFile call and guarded by its lock. It keeps rising for the life of the
     * process, so two files made in the same millisecond still differ.
     */
    private static int sSequence;

    public static File createPhotoFile(Context context) {
        return newFile(filesDir(context, "photo"), ".jpg");
    }

    /**
     * 按名字取图片文件（缓存用，同名即同一文件）；名字没有后缀时加 .jpg
     */
    public static File createPhotoFile(Context context, String name) {
        // Any dot counts as an extension: "a.png" stays as is, "cover" becomes "cover.jpg".
        return new File(filesDir(context, "photo"), name.contains(".") ? name : name + ".jpg");
    }

    public static File createGifFile(Context context) {
        return newFile(filesDir(context, "gif"), ".gif");
    }

    public static File createGifFile(Context context, String name) {
        // Unlike photos, only a case-insensitive ".gif" ending is kept: "A.GIF" stays, but "a.png"
        // becomes "a.png.gif".
        return new File(filesDir(context, "gif"), name.toLowerCase().endsWith(".gif") ? name : name + ".gif");
    }

    public static File createVideoFile(Context context) {
        return newFile(filesDir(context, "video"), ".mp4");
    }

    public static File createH264Video(Context context) {
        return newFile(filesDir(context, "video"), ".h264");
    }

    public static File createAACAudio(Context context) {
        return newFile(filesDir(context, "audio"), ".aac");
    }

    public static File createAnimCacheFile(Context context) {
        File root = context.getExternalCacheDir();
        return newFile(mkdirs(new File(root != null ? root : context.getCacheDir(), "story/anim")), ".png");
    }

    private static File filesDir(Context context, String type) {
        File root = context.getExternalFilesDir(null);
        return mkdirs(new File(root != null ? root : context.getFilesDir(), "story/" + type));
    }

    private static File mkdirs(File dir) {
        // The result is ignored, so an existing directory is fine, and a failed create surfaces
        // only when the caller writes the file.
        dir.mkdirs();
        return dir;
    }

    /**
     * 以时间命名，加序号避免同一毫秒内重名
     */
    private static synchronized File newFile(File dir, String suffix) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        // The name is the yyyyMMdd_HHmmss_SSS time, an underscore, the sequence number and the
        // suffix.
        return new File(dir, time + "_" + (sSequence++) + suffix);
    }
}
