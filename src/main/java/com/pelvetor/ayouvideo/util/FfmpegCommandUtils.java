package com.pelvetor.ayouvideo.util;

import java.util.Locale;

/**
 * FFmpeg command lines. Callers split them on single spaces and the first word names the tool
 * (ffmpeg or ffprobe), so no argument may hold a space. Times are in milliseconds.
 */
public class FfmpegCommandUtils {

    private static final String H264 = " -c:v libx264 -preset ultrafast -pix_fmt yuv420p";

    /**
     * ffprobe JSON with the format and the streams, as RawVideo.getVideoInfo reads it.
     */
    public static String getVideoInfo(String path) {
        return "ffprobe -v quiet -print_format json -show_format -show_streams " + path;
    }

    /**
     * Puts an H.264 video into an mp4 container; the audio becomes AAC.
     */
    public static String format2Mp4(String src, String dst) {
        return "ffmpeg -y -i " + src + " -c:v copy -c:a aac " + dst;
    }

    /**
     * Re-encodes any video to H.264/AAC mp4 (even width and height, as H.264 needs).
     */
    public static String decodeH264(String src, String dst) {
        return "ffmpeg -y -i " + src + " -vf scale=trunc(iw/2)*2:trunc(ih/2)*2" + H264 + " -c:a aac " + dst;
    }

    public static String trimCommand(String src, String dst, long startMs, long endMs) {
        return "ffmpeg -y -ss " + seconds(startMs) + " -i " + src + " -t " + seconds(endMs - startMs)
                + H264 + " -c:a aac " + dst;
    }

    /**
     * speed 2 plays twice as fast. The audio tempo is chained in steps of at least 0.5, the
     * lowest one atempo takes.
     */
    public static String speedCommand(String src, String dst, float speed) {
        StringBuilder tempo = new StringBuilder();
        float rest = speed;
        while (rest < 0.5f) {
            tempo.append("atempo=0.5,");
            rest /= 0.5f;
        }
        tempo.append(String.format(Locale.US, "atempo=%.3f", rest));
        return "ffmpeg -y -i " + src + String.format(Locale.US, " -filter:v setpts=PTS/%.3f", speed)
                + " -filter:a " + tempo + H264 + " -c:a aac " + dst;
    }

    /**
     * Keeps the width x height rectangle whose top left corner is at (x, y).
     */
    public static String cropCommand(String src, String dst, int width, int height, int x, int y) {
        return "ffmpeg -y -i " + src + " -vf crop=" + even(width) + ":" + even(height) + ":" + x + ":" + y
                + H264 + " -c:a copy " + dst;
    }

    /**
     * fps thumbnails per second of video, written as prefix_img001.jpg, prefix_img002.jpg, ...
     */
    public static String thumbVideoByTime(String path, float fps, String prefix) {
        return "ffmpeg -y -i " + path + String.format(Locale.US, " -vf fps=%.4f,scale=160:-2", fps)
                + " -q:v 5 " + prefix + "_img%03d.jpg";
    }

    /**
     * Every step-th frame up to frame lastFrame, named as in thumbVideoByTime.
     */
    public static String trimFrameVideo(String path, int step, int lastFrame, String prefix) {
        return "ffmpeg -y -i " + path + " -vf select=not(mod(n\\," + Math.max(1, step) + "))*lte(n\\,"
                + lastFrame + "),scale=160:-2 -vsync vfr -q:v 5 " + prefix + "_img%03d.jpg";
    }

    private static String seconds(long millis) {
        return String.format(Locale.US, "%.3f", millis / 1000f);
    }

    private static int even(int value) {
        return value - value % 2;
    }
}
