/*
 * A clip of a story queued for upload, persisted by greenDAO. Beyond the fields StoryClip has, it
 * keeps the server's upload id and an isOk flag. No relation annotation refers to it here, so its
 * link to a story is just the story_id value.
 */
package com.pelvetor.ayouui.greendao.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 待上传故事的片段；clip_upid 为服务端返回的片段上传 id
 */
@Entity
public class UpStoryClip {

    @Id(autoincrement = true)
    private Long id;
    /**
     * A primitive long, unlike StoryClip's Long: it cannot be null and is 0 when never set.
     */
    private long story_id;
    private String clip_path;
    private String clip_upid;
    private int type;
    private String text;
    private int order_num;
    private long fileLength;
    /**
     * Starts false with the no-argument constructor; only the setter or the full constructor
     * changes it.
     */
    private boolean isOk;
    private long created_date;
    private long modified_date;

    public UpStoryClip() {
    }

    /**
     * All-field constructor in field order, with story_id taken as a primitive long.
     */
    public UpStoryClip(Long id, long story_id, String clip_path, String clip_upid, int type, String text, int order_num, long fileLength, boolean isOk, long created_date, long modified_date) {
        this.id = id;
        this.story_id = story_id;
        this.clip_path = clip_path;
        this.clip_upid = clip_upid;
        this.type = type;
        this.text = text;
        this.order_num = order_num;
        this.fileLength = fileLength;
        this.isOk = isOk;
        this.created_date = created_date;
        this.modified_date = modified_date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getStory_id() {
        return story_id;
    }

    public void setStory_id(long story_id) {
        this.story_id = story_id;
    }

    public String getClip_path() {
        return clip_path;
    }

    public void setClip_path(String clip_path) {
        this.clip_path = clip_path;
    }

    public String getClip_upid() {
        return clip_upid;
    }

    public void setClip_upid(String clip_upid) {
        this.clip_upid = clip_upid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean getIsOk() {
        return isOk;
    }

    public void setIsOk(boolean isOk) {
        this.isOk = isOk;
    }

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }

    public long getModified_date() {
        return modified_date;
    }

    public void setModified_date(long modified_date) {
        this.modified_date = modified_date;
    }

}
