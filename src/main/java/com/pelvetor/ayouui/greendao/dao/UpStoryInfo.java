/*
 * Persisted record of a story waiting to be uploaded. greenDAO stores it as one row, and its clips
 * come from a to-many relation on the clip's story_id. The session set by __setDaoSession is what
 * getClips needs to load those clips, so an instance made with new and never attached throws on
 * first access. progress lives only in memory, and getType tags the object for a mixed list of
 * story items.
 */
package com.pelvetor.ayouui.greendao.dao;

import com.pelvetor.ayouui.greendao.DaoSession;
import com.pelvetor.ayouui.greendao.UpStoryClipDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.OrderBy;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 待上传（发布中）的故事；upload_status 为上传流程状态，6 为完成
 */
@Entity
public class UpStoryInfo implements StoryShowType {

    /**
     * Null until the row is inserted; with autoincrement the database assigns the key and greenDAO
     * writes it back here.
     */
    @Id(autoincrement = true)
    private Long id;
    private int user_id;
    private String name;
    private String title;
    private String cover_path;
    private long coverLength;
    private String labelList;
    private String story_upid;
    private int upload_status;
    private boolean isOk;
    private long created_date;
    private long modified_date;

    /**
     * Holds the UpStoryClip rows whose story_id equals this id, sorted by order_num ascending; it
     * stays null until getClips first runs.
     */
    @ToMany(referencedJoinProperty = "story_id")
    @OrderBy("order_num ASC")
    private List<UpStoryClip> clips;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** 上传进度（界面用，不入库） */
    @Transient
    private int progress;

    public UpStoryInfo() {
    }

    /**
     * Sets every stored column. Clips stay unloaded, progress starts at 0 and no session is
     * attached, so getClips fails until __setDaoSession is called.
     */
    public UpStoryInfo(Long id, int user_id, String name, String title, String cover_path, long coverLength, String labelList, String story_upid, int upload_status, boolean isOk, long created_date, long modified_date) {
        this.id = id;
        this.user_id = user_id;
        this.name = name;
        this.title = title;
        this.cover_path = cover_path;
        this.coverLength = coverLength;
        this.labelList = labelList;
        this.story_upid = story_upid;
        this.upload_status = upload_status;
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

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public long getCoverLength() {
        return coverLength;
    }

    public void setCoverLength(long coverLength) {
        this.coverLength = coverLength;
    }

    public String getLabelList() {
        return labelList;
    }

    public void setLabelList(String labelList) {
        this.labelList = labelList;
    }

    public String getStory_upid() {
        return story_upid;
    }

    public void setStory_upid(String story_upid) {
        this.story_upid = story_upid;
    }

    public int getUpload_status() {
        return upload_status;
    }

    public void setUpload_status(int upload_status) {
        this.upload_status = upload_status;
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

    /** To-many relationship, resolved on first access; cached afterwards. */
    public List<UpStoryClip> getClips() {
        if (clips == null) {
            // Copied to a local so the null check and the later use see the same session, even if
            // another thread calls __setDaoSession in between.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UpStoryClipDao targetDao = daoSession.getUpStoryClipDao();
            // The query runs outside the lock, so two threads can both run it; the lock below
            // keeps only the first result.
            List<UpStoryClip> clipsNew = targetDao._queryUpStoryInfo_Clips(id);
            // Rechecks under the lock so every caller gets the same list object. Once a list is
            // cached, later calls return it without querying, even if clip rows change in the
            // database.
            synchronized (this) {
                if (clips == null) {
                    clips = clipsNew;
                }
            }
        }
        return clips;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Without this, getClips throws DaoException whenever clips is still null.
        this.daoSession = daoSession;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /** 列表中的上传项类型为 1 */
    @Override
    public int getType() {
        return 1;
    }
}
