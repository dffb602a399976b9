/*
 * Maps each MsgDetail, an id plus a msg_id string, to one MSG_DETAIL row for greenDAO. Property
 * ordinals, column order, bind indexes (ordinal + 1) and cursor offsets (offset + ordinal) line
 * up. Both fields are nullable, so a null value is simply left unbound after the bindings are
 * cleared. The id SQLite assigns on insert is copied back into the entity.
 */
package com.pelvetor.ayouui.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvetor.ayouui.greendao.dao.MsgDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of MsgDetail to the MSG_DETAIL table, keyed by the Long row id.
 */
public class MsgDetailDao extends AbstractDao<MsgDetail, Long> {

    public static final String TABLENAME = "MSG_DETAIL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msg_id = new Property(1, String.class, "msg_id", false, "MSG_ID");
    }

    public MsgDetailDao(DaoConfig config) {
        super(config);
    }

    public MsgDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSG_ID has no NOT NULL or UNIQUE constraint, so duplicate or missing message ids are
        // accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" TEXT);"); // 1: msg_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgDetail entity) {
        // Clearing is needed because nulls are skipped; otherwise a reused statement could carry
        // over the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; keep the two
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgDetail entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MsgDetail readEntity(Cursor cursor, int offset) {
        // msg_id comes from column offset + 1, the slot right after the key.
        MsgDetail entity = new MsgDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // msg_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MsgDetail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsg_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(MsgDetail entity, long rowId) {
        // After an insert with a null id, SQLite's new row id, for example 12, is copied into the
        // entity so later updates find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MsgDetail entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgDetail entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
