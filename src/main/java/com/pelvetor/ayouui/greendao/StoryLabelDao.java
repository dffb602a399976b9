/*
 * Maps StoryLabel objects to the STORY_LABEL table, whose only column is the autoincrement _id, so
 * each write binds just that key and each read restores just that key; there is no session field
 * and no attach step.
 */
package com.pelvetor.ayouui.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvetor.ayouui.greendao.dao.StoryLabel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of StoryLabel to the STORY_LABEL table, keyed by the Long row id.
 */
public class StoryLabelDao extends AbstractDao<StoryLabel, Long> {

    public static final String TABLENAME = "STORY_LABEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public StoryLabelDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; no field here keeps it.
     */
    public StoryLabelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no other column, so an insert with a null id only allocates a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"STORY_LABEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORY_LABEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StoryLabel entity) {
        // Clearing matters because a null id leaves parameter 1 unbound, and it must be NULL
        // rather than the id of the previously bound entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StoryLabel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads the id at offset; a NULL there gives an entity with a null id.
     */
    @Override
    public StoryLabel readEntity(Cursor cursor, int offset) {
        StoryLabel entity = new StoryLabel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StoryLabel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /**
     * Copies the id SQLite assigned on insert into the entity, which is the only data the row
     * adds.
     */
    @Override
    protected final Long updateKeyAfterInsert(StoryLabel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StoryLabel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; getKey is the variant that accepts null.
     */
    @Override
    public boolean hasKey(StoryLabel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
