/*
 * Maps UpStoryInfo objects to the UP_STORY_INFO table, twelve columns in the order of the
 * Properties ordinals. bindValues writes them at indexes 1 to 12, readKey and readEntity read them
 * from offset + 0 up to offset + 11, and updateKeyAfterInsert puts the row id from an insert back
 * into the entity. Entities attached by this DAO receive the DaoSession held in daoSession,
 * through which an UpStoryInfo can reach other DAOs such as UpStoryClipDao for its clips.
 */
package com.pelvetor.ayouui.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of UpStoryInfo to the UP_STORY_INFO table, keyed by the Long row id.
 */
public class UpStoryInfoDao extends AbstractDao<UpStoryInfo, Long> {

    public static final String TABLENAME = "UP_STORY_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive int, so USER_ID is NOT NULL and written on every bind.
         */
        public final static Property User_id = new Property(1, int.class, "user_id", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Cover_path = new Property(4, String.class, "cover_path", false, "COVER_PATH");
        public final static Property CoverLength = new Property(5, long.class, "coverLength", false, "COVER_LENGTH");
        /**
         * Stored as one nullable text value; this DAO does not split or parse it.
         */
        public final static Property LabelList = new Property(6, String.class, "labelList", false, "LABEL_LIST");
        public final static Property Story_upid = new Property(7, String.class, "story_upid", false, "STORY_UPID");
        /**
         * An int kept as-is; this DAO gives its values no meaning.
         */
        public final static Property Upload_status = new Property(8, int.class, "upload_status", false, "UPLOAD_STATUS");
        public final static Property IsOk = new Property(9, boolean.class, "isOk", false, "IS_OK");
        public final static Property Created_date = new Property(10, long.class, "created_date", false, "CREATED_DATE");
        public final static Property Modified_date = new Property(11, long.class, "modified_date", false, "MODIFIED_DATE");
    }

    /**
     * Set only by the two-argument constructor; with the config-only constructor it stays null and
     * attachEntity hands null to entities.
     */
    private DaoSession daoSession;

    public UpStoryInfoDao(DaoConfig config) {
        super(config);
    }

    public UpStoryInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, an existing UP_STORY_INFO table is kept unchanged and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Text columns may hold NULL and match String fields; all others are NOT NULL and match
        // primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"UP_STORY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"NAME\" TEXT," + // 2: name
                "\"TITLE\" TEXT," + // 3: title
                "\"COVER_PATH\" TEXT," + // 4: cover_path
                "\"COVER_LENGTH\" INTEGER NOT NULL ," + // 5: coverLength
                "\"LABEL_LIST\" TEXT," + // 6: labelList
                "\"STORY_UPID\" TEXT," + // 7: story_upid
                "\"UPLOAD_STATUS\" INTEGER NOT NULL ," + // 8: upload_status
                "\"IS_OK\" INTEGER NOT NULL ," + // 9: isOk
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 10: created_date
                "\"MODIFIED_DATE\" INTEGER NOT NULL );"); // 11: modified_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UP_STORY_INFO\"";
        // With ifExists false, SQLite reports an error if the table is missing.
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update; bind index n carries the property with ordinal n - 1,
     * e.g. LabelList, ordinal 6, goes to index 7.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UpStoryInfo entity) {
        // Statements are reused across entities, so clearing keeps a null name, title, cover_path,
        // labelList or story_upid from inheriting the previous entity's value; unbound parameters
        // write NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id to AUTOINCREMENT on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String cover_path = entity.getCover_path();
        if (cover_path != null) {
            stmt.bindString(5, cover_path);
        }
        stmt.bindLong(6, entity.getCoverLength());

        String labelList = entity.getLabelList();
        if (labelList != null) {
            stmt.bindString(7, labelList);
        }

        String story_upid = entity.getStory_upid();
        if (story_upid != null) {
            stmt.bindString(8, story_upid);
        }
        stmt.bindLong(9, entity.getUpload_status());
        // Booleans become 1 or 0 because SQLite stores them as integers.
        stmt.bindLong(10, entity.getIsOk() ? 1L: 0L);
        stmt.bindLong(11, entity.getCreated_date());
        stmt.bindLong(12, entity.getModified_date());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UpStoryInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String cover_path = entity.getCover_path();
        if (cover_path != null) {
            stmt.bindString(5, cover_path);
        }
        stmt.bindLong(6, entity.getCoverLength());

        String labelList = entity.getLabelList();
        if (labelList != null) {
            stmt.bindString(7, labelList);
        }

        String story_upid = entity.getStory_upid();
        if (story_upid != null) {
            stmt.bindString(8, story_upid);
        }
        stmt.bindLong(9, entity.getUpload_status());
        stmt.bindLong(10, entity.getIsOk() ? 1L: 0L);
        stmt.bindLong(11, entity.getCreated_date());
        stmt.bindLong(12, entity.getModified_date());
    }

    /**
     * Reads only the key column at offset, without building an entity; a NULL there yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the twelve columns starting at offset; e.g. at offset 12 in a
     * joined cursor, upload_status is read from index 20 and isOk from index 21, where any nonzero
     * value means true.
     */
    @Override
    public UpStoryInfo readEntity(Cursor cursor, int offset) {
        UpStoryInfo entity = new UpStoryInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover_path
            cursor.getLong(offset + 5), // coverLength
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // labelList
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // story_upid
            cursor.getInt(offset + 8), // upload_status
            cursor.getShort(offset + 9) != 0, // isOk
            cursor.getLong(offset + 10), // created_date
            cursor.getLong(offset + 11) // modified_date
        );
        return entity;
    }

    /**
     * Refreshes every field of an existing entity in place, which isEntityUpdateable allows.
     */
    @Override
    public void readEntity(Cursor cursor, UpStoryInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover_path(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverLength(cursor.getLong(offset + 5));
        entity.setLabelList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStory_upid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpload_status(cursor.getInt(offset + 8));
        entity.setIsOk(cursor.getShort(offset + 9) != 0);
        entity.setCreated_date(cursor.getLong(offset + 10));
        entity.setModified_date(cursor.getLong(offset + 11));
    }

    /**
     * Stores the row id returned by the insert, so the entity can be updated or deleted by key
     * afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(UpStoryInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null for a null entity and for an entity not yet inserted.
     */
    @Override
    public Long getKey(UpStoryInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; it calls getId without a check.
     */
    @Override
    public boolean hasKey(UpStoryInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The base class attaches first; then the entity gets the session that its relation lookups go
     * through.
     */
    @Override
    protected final void attachEntity(UpStoryInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
