/*
 * Maps StoryReadInfo objects to the STORY_READ_INFO table with three columns: the autoincrement
 * _id, a nullable text STORY_ID and a NOT NULL integer SKIP_COUNT. bindValues writes them at
 * indexes 1 to 3 and readEntity reads them at offset + 0 to offset + 2, in the same order as the
 * Properties ordinals. After an insert, updateKeyAfterInsert stores the new row id in the entity.
 */
package com.pelvetor.ayouui.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvetor.ayouui.greendao.dao.StoryReadInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of StoryReadInfo to the STORY_READ_INFO table, keyed by the Long row id.
 */
public class StoryReadInfoDao extends AbstractDao<StoryReadInfo, Long> {

    public static final String TABLENAME = "STORY_READ_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Held as text here, so conditions on this property compare strings.
         */
        public final static Property Story_id = new Property(1, String.class, "story_id", false, "STORY_ID");
        public final static Property SkipCount = new Property(2, int.class, "skipCount", false, "SKIP_COUNT");
    }

    public StoryReadInfoDao(DaoConfig config) {
        super(config);
    }

    public StoryReadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SKIP_COUNT is NOT NULL and is bound from the int field on every write, so it never takes
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"STORY_READ_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STORY_ID\" TEXT," + // 1: story_id
                "\"SKIP_COUNT\" INTEGER NOT NULL );"); // 2: skipCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORY_READ_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StoryReadInfo entity) {
        // Clears earlier values so an entity with a null id or null story_id leaves those
        // parameters NULL instead of reusing the previous entity's.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id to AUTOINCREMENT on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String story_id = entity.getStory_id();
        if (story_id != null) {
            stmt.bindString(2, story_id);
        }
        // The int widens to long for binding; reading back with getInt returns the same value.
        stmt.bindLong(3, entity.getSkipCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StoryReadInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String story_id = entity.getStory_id();
        if (story_id != null) {
            stmt.bindString(2, story_id);
        }
        stmt.bindLong(3, entity.getSkipCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the three columns starting at offset; e.g. at offset 4 the skip
     * count comes from index 6.
     */
    @Override
    public StoryReadInfo readEntity(Cursor cursor, int offset) {
        StoryReadInfo entity = new StoryReadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // story_id
            cursor.getInt(offset + 2) // skipCount
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place, which isEntityUpdateable permits.
     */
    @Override
    public void readEntity(Cursor cursor, StoryReadInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStory_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSkipCount(cursor.getInt(offset + 2));
    }

    /**
     * Writes the row id returned by the insert into the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(StoryReadInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StoryReadInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; getKey returns null for one instead.
     */
    @Override
    public boolean hasKey(StoryReadInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
