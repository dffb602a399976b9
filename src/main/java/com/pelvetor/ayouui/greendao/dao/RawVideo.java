/*
 * Describes a source video file and builds one from ffprobe's JSON report. getVideoInfo reads the
 * format object for path, duration and bit rate, then the streams array for the first video
 * stream's size, frame count and codec. The result is a greenDAO entity that can also be
 * Java-serialized.
 */
package com.pelvetor.ayouui.greendao.dao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 原始视频信息（ffprobe 解析结果）：时长毫秒，码率 Mbps
 */
@Entity
public class RawVideo implements Serializable {

    @Id(autoincrement = true)
    private Long id;
    private String path;
    private int width;
    private int height;
    private long duration;
    private float bitRate;
    private int frameCount;
    /**
     * True only when the video stream's codec_name is exactly "h264".
     */
    private boolean h264;

    public RawVideo() {
    }

    public RawVideo(Long id, String path, int width, int height, long duration, float bitRate, int frameCount, boolean h264) {
        this.id = id;
        this.path = path;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.bitRate = bitRate;
        this.frameCount = frameCount;
        this.h264 = h264;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getBitRate() {
        return bitRate;
    }

    public void setBitRate(float bitRate) {
        this.bitRate = bitRate;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public boolean isH264() {
        return h264;
    }

    public void setH264(boolean h264) {
        this.h264 = h264;
    }

    /**
     * 解析 ffprobe 的 JSON 输出（-print_format json -show_format -show_streams）。
     * 取第一条视频流的宽高、帧数和编码；时长与码率取自 format。解析不了的值为 0。
     */
    public static RawVideo getVideoInfo(String probe) {
        RawVideo video = new RawVideo();
        try {
            JSONObject root = JSON.parseObject(probe);
            // When parsing yields no object, the defaults are returned: null path, numbers 0 and
            // h264 false.
            if (root == null) return video;
            JSONObject format = root.getJSONObject("format");
            if (format != null) {
                video.path = format.getString("filename");
                // Converts seconds to milliseconds, truncated by the cast: "12.3456" becomes
                // 12345.
                video.duration = (long) (format.getDoubleValue("duration") * 1000);
                // Converts bits per second to megabits as a float: "8000000" becomes 8.0.
                video.bitRate = format.getLongValue("bit_rate") / 1000000f;
            }
            JSONArray streams = root.getJSONArray("streams");
            // The null check sits in the loop condition, so a report without streams leaves the
            // size, frame count and codec at their defaults.
            for (int i = 0; streams != null && i < streams.size(); i++) {
                JSONObject stream = streams.getJSONObject(i);
                if ("video".equals(stream.getString("codec_type"))) {
                    // getIntValue gives 0 for a missing key, which is how absent stream fields end
                    // up 0.
                    video.width = stream.getIntValue("width");
                    video.height = stream.getIntValue("height");
                    video.frameCount = stream.getIntValue("nb_frames");
                    video.h264 = "h264".equals(stream.getString("codec_name"));
                    // Stopping here keeps the first video stream; later video streams are not
                    // read, and non-video streams before it are skipped.
                    break;
                }
            }
        } catch (RuntimeException ignored) {
            // 非 JSON 输出：保留已解析的值
        }
        return video;
    }
}
