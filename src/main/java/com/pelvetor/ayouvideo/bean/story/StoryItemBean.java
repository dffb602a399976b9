/*
 * Models one clip of a story: id, preview, media type, caption, image path, progress, play state,
 * duration, visibility, start time and a list of videos at several resolutions. The resolution
 * getters look up a video by its resolution label. When that label is absent, they step through a
 * fixed cycle of labels until one is found. setContent overwrites every field from another item,
 * while parceling carries every field except the video list.
 */
package com.pelvetor.ayouvideo.bean.story;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvetor.ayouvideo.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryItemBean implements Parcelable {
    /**
     * Named values for state; setState accepts any int without checking it against these.
     */
    public static final int STATE_UNCHECK = 0;
    public static final int STATE_CHECKED = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_LOADING = 3;
    /**
     * Compared against type by isImage, isGif and isVideo.
     */
    private static final String TYPE_IMAGE = "image";
    private static final String TYPE_GIF = "gif";
    private static final String TYPE_VIDEO = "video";
    private String clip_id;
    private String preview_url;
    private String type;//	String		类型，比如"image","gif","video"
    private String text;//	String		字幕
    private String clip_image;//	String		类型字段为“image”的图片路径
    private int progress; //	进度

    private List<StoryClipVideoBean> clip_videos;//类型为“gif” 或 "video" 的多种清晰度的不同视频路径

    private int state;

    //页面显示用的视频时长
    private long duration;
    private boolean isVisible;

    /**
     * Copies every field from mItem, which must be non-null. clip_videos becomes the same list
     * object, so later changes to that list are seen by both items. The caption passes through
     * getText, so a null or empty caption arrives here as "".
     */
    public void setContent(StoryItemBean mItem) {
        setClip_id(mItem.getClip_id());
        setState(mItem.getState());
        setProgress(mItem.getProgress());
        setClip_image(mItem.getClip_image());
        setClip_videos(mItem.getClip_videos());
        setPreview_url(mItem.getPreview_url());
        setText(mItem.getText());
        setType(mItem.getType());
        setDuration(mItem.getDuration());
        setVisible(mItem.isVisible());
        setStartTime(mItem.getStartTime());
    }

    /**
     * Declared after setContent, which Java allows because fields can be used from anywhere in the
     * class.
     */
    private long startTime;

    public StoryItemBean() {
    }
    /**
     * Each resolution getter passes its label to getPX. All of them return null when the video
     * list is null or empty, or when it holds none of the five known labels.
     */
    public StoryClipVideoBean get1080P() {
        return getPX("1080p");
    }

    public StoryClipVideoBean get720P() {
        return getPX("720p");
    }

    public StoryClipVideoBean get480P() {
        return getPX("480p");
    }

    public StoryClipVideoBean get360P() {
        return getPX("360p");
    }

    public StoryClipVideoBean get270P() {
        return getPX("270p");
    }

    // 取指定清晰度的视频，没有时退到下一档清晰度
    private StoryClipVideoBean getPX(String px) {
        // A null or empty list ends the search at once.
        if (clip_videos == null || clip_videos.isEmpty()) {
            return null;
        }
        // Rebuilt on every call, including each recursive step; if two videos share a resolution
        // label, the later one in the list wins.
        Map<String, StoryClipVideoBean> cvMap = new HashMap<>();
        for (StoryClipVideoBean cv : clip_videos) {
            cvMap.put(cv.getResolution(), cv);
        }
        StoryClipVideoBean cv = cvMap.get(px);
        // If the requested label is absent and none of the five known labels exist, no fallback
        // can succeed, so the search stops here; this check is what keeps the recursion below from
        // cycling forever.
        if (cv == null && !cvMap.containsKey("1080p") && !cvMap.containsKey("720p")
                && !cvMap.containsKey("480p") && !cvMap.containsKey("360p") && !cvMap.containsKey("270p")) {
            return null;
        }

        // Fallback cycle: 1080p to 720p to 480p to 360p to 270p and back to 1080p. At this point
        // at least one known label exists, so some step in the cycle finds it. Example: with only
        // 480p present, asking for 270p tries 1080p, then 720p, then returns the 480p video. A
        // label outside the five has no case, so if it is missing the result is null.
        switch (px) {
            case "270p":
                if (cv == null) {
                    cv = getPX("1080p");
                }
                break;
            case "360p":
                if (cv == null) {
                    cv = getPX("270p");
                }
                break;
            case "480p":
                if (cv == null) {
                    cv = getPX("360p");
                }
                break;
            case "720p":
                if (cv == null) {
                    cv = getPX("480p");
                }
                break;
            case "1080p":
                if (cv == null) {
                    cv = getPX("720p");
                }
                break;
        }

        return cv;
    }

    /**
     * TextUtils.equals treats two nulls as equal and a single null as unequal, so a null type
     * makes all three checks false.
     */
    public boolean isImage() {
        return TextUtils.equals(this.type, TYPE_IMAGE);
    }

    public boolean isVideo() {
        return TextUtils.equals(this.type, TYPE_VIDEO);
    }

    public boolean isGif() {
        return TextUtils.equals(this.type, TYPE_GIF);
    }

    public String getClip_id() {
        return clip_id;
    }

    public void setClip_id(String clip_id) {
        this.clip_id = clip_id;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns "" wherever CommonUtils.isNullOrEmpty flags the caption, so callers get a string
     * they can display without a null check.
     */
    public String getText() {
        return CommonUtils.isNullOrEmpty(text) ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getClip_image() {
        return clip_image;
    }

    public void setClip_image(String clip_image) {
        this.clip_image = clip_image;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public List<StoryClipVideoBean> getClip_videos() {
        return clip_videos;
    }

    public void setClip_videos(List<StoryClipVideoBean> clip_videos) {
        this.clip_videos = clip_videos;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Reads ten values in write order. clip_videos is not in the parcel, so a rebuilt item has a
     * null list and every resolution getter returns null.
     */
    protected StoryItemBean(Parcel in) {
        clip_id = in.readString();
        preview_url = in.readString();
        type = in.readString();
        text = in.readString();
        clip_image = in.readString();
        this.progress = in.readInt();
        this.state = in.readInt();
        this.duration = in.readLong();
        this.isVisible = in.readByte() != 0;
        this.startTime = in.readLong();
    }

    /**
     * Writes the raw text field rather than getText, so a null caption stays null across the
     * parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clip_id);
        dest.writeString(preview_url);
        dest.writeString(type);
        dest.writeString(text);
        dest.writeString(clip_image);
        dest.writeInt(this.progress);
        dest.writeInt(this.state);
        dest.writeLong(this.duration);
        dest.writeByte((byte) (this.isVisible ? 1 : 0));
        dest.writeLong(this.startTime);
    }

    public static final Creator<StoryItemBean> CREATOR = new Creator<StoryItemBean>() {
        @Override
        public StoryItemBean createFromParcel(Parcel in) {
            return new StoryItemBean(in);
        }

        @Override
        public StoryItemBean[] newArray(int size) {
            return new StoryItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Includes only preview_url, so two items with the same preview print identically.
     */
    @Override
    public String toString() {
        return "StoryItemBean{" +
                "preview_url='" + preview_url + '\'' +
                '}';
    }
}
