/*
 * One clip of a locally saved story, persisted by greenDAO. story_id holds the owning StoryInfo's
 * id. StoryInfo.getClips joins on this column and sorts by order_num ascending, so these two
 * fields decide which story a clip appears in and where.
 */
package com.pelvetor.ayouui.greendao.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 草稿故事的片段（type：1 视频，2 图片，3 GIF）
 */
@Entity
public class StoryClip {

    /**
     * Null until inserted; autoincrement assigns it.
     */
    @Id(autoincrement = true)
    private Long id;
    private Long story_id;
    private String clip_path;
    private int type;
    private String text;
    /**
     * Position within the story; getClips returns clips ordered by this value, so clips with
     * order_num 2, 0, 1 come back as 0, 1, 2.
     */
    private int order_num;
    private long fileLength;
    private long created_date;
    private long modified_date;

    public StoryClip() {
    }

    /**
     * All-field constructor in field order; pass a null id to let the database assign one.
     */
    public StoryClip(Long id, Long story_id, String clip_path, int type, String text, int order_num, long fileLength, long created_date, long modified_date) {
        this.id = id;
        this.story_id = story_id;
        this.clip_path = clip_path;
        this.type = type;
        this.text = text;
        this.order_num = order_num;
        this.fileLength = fileLength;
        this.created_date = created_date;
        this.modified_date = modified_date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStory_id() {
        return story_id;
    }

    public void setStory_id(Long story_id) {
        this.story_id = story_id;
    }

    public String getClip_path() {
        return clip_path;
    }

    public void setClip_path(String clip_path) {
        this.clip_path = clip_path;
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
