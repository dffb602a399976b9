/*
 * A locally saved story and its clips, persisted by greenDAO. Plain columns hold names, cover data
 * and timestamps. The clips list is not a column: getClips fills it lazily through the DaoSession
 * stored by __setDaoSession, so a session must be set before clips are read.
 */
package com.pelvetor.ayouui.greendao.dao;

import com.pelvetor.ayouui.greendao.DaoSession;
import com.pelvetor.ayouui.greendao.StoryClipDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.OrderBy;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * 本地草稿故事；片段见 getClips()
 */
@Entity
public class StoryInfo {

    @Id(autoincrement = true)
    private Long id;
    private String name;
    private String title;
    private String cover_path;
    private long coverLength;
    private boolean isSetCover;
    private long created_date;
    private long modified_date;

    /**
     * Clips whose story_id equals this id, sorted by order_num ascending; null means they are not
     * loaded yet.
     */
    @ToMany(referencedJoinProperty = "story_id")
    @OrderBy("order_num ASC")
    private List<StoryClip> clips;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public StoryInfo() {
    }

    public StoryInfo(Long id, String name, String title, String cover_path, long coverLength, boolean isSetCover, long created_date, long modified_date) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.cover_path = cover_path;
        this.coverLength = coverLength;
        this.isSetCover = isSetCover;
        this.created_date = created_date;
        this.modified_date = modified_date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public boolean getIsSetCover() {
        return isSetCover;
    }

    public void setIsSetCover(boolean isSetCover) {
        this.isSetCover = isSetCover;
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
    public List<StoryClip> getClips() {
        // Loaded once: after the first successful call the same list is returned, so clips saved
        // later do not appear in it.
        if (clips == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown while no session has been set through __setDaoSession, for example on an
                // object made with a constructor.
                throw new DaoException("Entity is detached from DAO context");
            }
            StoryClipDao targetDao = daoSession.getStoryClipDao();
            // Passes this story's id as the join value that StoryClip.story_id is matched against.
            List<StoryClip> clipsNew = targetDao._queryStoryInfo_Clips(id);
            // The query runs outside the lock, so two threads may both query; the re-check keeps
            // the first list stored, and both callers then return that list.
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
        this.daoSession = daoSession;
    }
}
