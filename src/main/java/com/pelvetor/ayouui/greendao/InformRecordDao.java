/*
 * Maps each InformRecord to one INFORM_RECORD row and back, for greenDAO's AbstractDao. Property
 * ordinals, CREATE TABLE column order, bind indexes (ordinal + 1) and cursor offsets (offset +
 * ordinal) all follow the same fourteen-column order, so adding or moving a column means changing
 * every one of them together. Nullable object fields become SQL NULL by being left unbound,
 * primitives are always bound, and booleans are stored as 1 or 0. After an insert, the row id
 * SQLite assigns is written back into the entity's id.
 */
package com.pelvetor.ayouui.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvetor.ayouui.greendao.dao.InformRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of InformRecord to the INFORM_RECORD table, keyed by the Long row id.
 */
public class InformRecordDao extends AbstractDao<InformRecord, Long> {

    public static final String TABLENAME = "INFORM_RECORD";

    /**
     * Column metadata used to build greenDAO queries. The first argument is the column's position,
     * and only Id is marked as primary key, mapped to the _id column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Msg_id = new Property(1, String.class, "msg_id", false, "MSG_ID");
        public final static Property Msg_type = new Property(2, String.class, "msg_type", false, "MSG_TYPE");
        public final static Property Msg_title = new Property(3, String.class, "msg_title", false, "MSG_TITLE");
        public final static Property Msg_desc = new Property(4, String.class, "msg_desc", false, "MSG_DESC");
        public final static Property Msg_time = new Property(5, long.class, "msg_time", false, "MSG_TIME");
        public final static Property Cover_url = new Property(6, String.class, "cover_url", false, "COVER_URL");
        public final static Property Head_url = new Property(7, String.class, "head_url", false, "HEAD_URL");
        public final static Property User_id = new Property(8, String.class, "user_id", false, "USER_ID");
        public final static Property Story_id = new Property(9, String.class, "story_id", false, "STORY_ID");
        /**
         * is_subscribe is kept as TEXT, not as a 1 or 0 flag like isRead.
         */
        public final static Property Is_subscribe = new Property(10, String.class, "is_subscribe", false, "IS_SUBSCRIBE");
        public final static Property DbUser = new Property(11, String.class, "dbUser", false, "DB_USER");
        public final static Property IsRead = new Property(12, boolean.class, "isRead", false, "IS_READ");
        public final static Property IsFromLocal = new Property(13, boolean.class, "isFromLocal", false, "IS_FROM_LOCAL");
    }

    public InformRecordDao(DaoConfig config) {
        super(config);
    }

    public InformRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only MSG_TIME, IS_READ and IS_FROM_LOCAL are NOT NULL, matching the fields that are
        // primitives; _id autoincrements when it is inserted unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"INFORM_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msg_id
                "\"MSG_TYPE\" TEXT," + // 2: msg_type
                "\"MSG_TITLE\" TEXT," + // 3: msg_title
                "\"MSG_DESC\" TEXT," + // 4: msg_desc
                "\"MSG_TIME\" INTEGER NOT NULL ," + // 5: msg_time
                "\"COVER_URL\" TEXT," + // 6: cover_url
                "\"HEAD_URL\" TEXT," + // 7: head_url
                "\"USER_ID\" TEXT," + // 8: user_id
                "\"STORY_ID\" TEXT," + // 9: story_id
                "\"IS_SUBSCRIBE\" TEXT," + // 10: is_subscribe
                "\"DB_USER\" TEXT," + // 11: dbUser
                "\"IS_READ\" INTEGER NOT NULL ," + // 12: isRead
                "\"IS_FROM_LOCAL\" INTEGER NOT NULL );"); // 13: isFromLocal
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFORM_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InformRecord entity) {
        // Clearing first matters because a null field is skipped below; without it, a reused
        // statement would keep the previous entity's value in that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }

        String msg_type = entity.getMsg_type();
        if (msg_type != null) {
            stmt.bindString(3, msg_type);
        }

        String msg_title = entity.getMsg_title();
        if (msg_title != null) {
            stmt.bindString(4, msg_title);
        }

        String msg_desc = entity.getMsg_desc();
        if (msg_desc != null) {
            stmt.bindString(5, msg_desc);
        }
        // msg_time is a primitive long and is always bound, matching its NOT NULL column.
        stmt.bindLong(6, entity.getMsg_time());

        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(7, cover_url);
        }

        String head_url = entity.getHead_url();
        if (head_url != null) {
            stmt.bindString(8, head_url);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(9, user_id);
        }

        String story_id = entity.getStory_id();
        if (story_id != null) {
            stmt.bindString(10, story_id);
        }

        String is_subscribe = entity.getIs_subscribe();
        if (is_subscribe != null) {
            stmt.bindString(11, is_subscribe);
        }

        String dbUser = entity.getDbUser();
        if (dbUser != null) {
            stmt.bindString(12, dbUser);
        }
        // Booleans go in as 1 or 0 at bind indexes 13 and 14.
        stmt.bindLong(13, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsFromLocal() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement; both must
     * change together when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InformRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }

        String msg_type = entity.getMsg_type();
        if (msg_type != null) {
            stmt.bindString(3, msg_type);
        }

        String msg_title = entity.getMsg_title();
        if (msg_title != null) {
            stmt.bindString(4, msg_title);
        }

        String msg_desc = entity.getMsg_desc();
        if (msg_desc != null) {
            stmt.bindString(5, msg_desc);
        }
        stmt.bindLong(6, entity.getMsg_time());

        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(7, cover_url);
        }

        String head_url = entity.getHead_url();
        if (head_url != null) {
            stmt.bindString(8, head_url);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(9, user_id);
        }

        String story_id = entity.getStory_id();
        if (story_id != null) {
            stmt.bindString(10, story_id);
        }

        String is_subscribe = entity.getIs_subscribe();
        if (is_subscribe != null) {
            stmt.bindString(11, is_subscribe);
        }

        String dbUser = entity.getDbUser();
        if (dbUser != null) {
            stmt.bindString(12, dbUser);
        }
        stmt.bindLong(13, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsFromLocal() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row, and offset is where that
        // block starts.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InformRecord readEntity(Cursor cursor, int offset) {
        // Each field reads cursor column offset + ordinal, so with offset 3 msg_id comes from
        // column 4. Nullable columns are tested with isNull first, while msg_time and the two
        // flags are read directly because their columns are NOT NULL. Any nonzero flag value reads
        // as true.
        InformRecord entity = new InformRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msg_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msg_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msg_title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msg_desc
            cursor.getLong(offset + 5), // msg_time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cover_url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // head_url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // user_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // story_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // is_subscribe
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dbUser
            cursor.getShort(offset + 12) != 0, // isRead
            cursor.getShort(offset + 13) != 0 // isFromLocal
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InformRecord entity, int offset) {
        // Fills an existing entity in place, in the same column order as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsg_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsg_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsg_title(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsg_desc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsg_time(cursor.getLong(offset + 5));
        entity.setCover_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHead_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUser_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStory_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIs_subscribe(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDbUser(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsRead(cursor.getShort(offset + 12) != 0);
        entity.setIsFromLocal(cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(InformRecord entity, long rowId) {
        // Stores the id SQLite assigned, for example rowId 7 after inserting a record with a null
        // id, so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InformRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InformRecord entity) {
        // Unlike getKey, this dereferences entity, so the entity must not be null. A null id means
        // no row key is known yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table.
        return true;
    }

}
