/*
 * Maps each RawVideo, a path plus width, height, duration, bit rate, frame count and h264 flag, to
 * one RAW_VIDEO row for greenDAO. The eight property ordinals, the column order, bind indexes
 * (ordinal + 1) and cursor offsets (offset + ordinal) must stay aligned. Only id and path can be
 * null; every other field is a primitive, is always bound, and is stored in a NOT NULL column. The
 * id SQLite assigns on insert is written back into the entity.
 */
package com.pelvetor.ayouui.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvetor.ayouui.greendao.dao.RawVideo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of RawVideo to the RAW_VIDEO table, keyed by the Long row id.
 */
public class RawVideoDao extends AbstractDao<RawVideo, Long> {

    public static final String TABLENAME = "RAW_VIDEO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Width = new Property(2, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(3, int.class, "height", false, "HEIGHT");
        public final static Property Duration = new Property(4, long.class, "duration", false, "DURATION");
        public final static Property BitRate = new Property(5, float.class, "bitRate", false, "BIT_RATE");
        public final static Property FrameCount = new Property(6, int.class, "frameCount", false, "FRAME_COUNT");
        public final static Property H264 = new Property(7, boolean.class, "h264", false, "H264");
    }

    public RawVideoDao(DaoConfig config) {
        super(config);
    }

    public RawVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BIT_RATE is REAL, while the other numeric fields and the h264 flag are INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"RAW_VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"WIDTH\" INTEGER NOT NULL ," + // 2: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 3: height
                "\"DURATION\" INTEGER NOT NULL ," + // 4: duration
                "\"BIT_RATE\" REAL NOT NULL ," + // 5: bitRate
                "\"FRAME_COUNT\" INTEGER NOT NULL ," + // 6: frameCount
                "\"H264\" INTEGER NOT NULL );"); // 7: h264
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RAW_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RawVideo entity) {
        // Clearing matters because a null path is skipped, and a reused statement would otherwise
        // keep the last path.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        // Width, height and frame count are ints widened to long for binding; each bind index is
        // the property ordinal plus one.
        stmt.bindLong(3, entity.getWidth());
        stmt.bindLong(4, entity.getHeight());
        stmt.bindLong(5, entity.getDuration());
        // The float bit rate is bound as a double and read back with getFloat, so it round-trips
        // at float precision.
        stmt.bindDouble(6, entity.getBitRate());
        stmt.bindLong(7, entity.getFrameCount());
        // Stored as 1 for true and 0 for false.
        stmt.bindLong(8, entity.isH264() ? 1L: 0L);
    }

    /**
     * Same steps as the DatabaseStatement overload, for Android's SQLiteStatement; a column change
     * must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RawVideo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        stmt.bindLong(3, entity.getWidth());
        stmt.bindLong(4, entity.getHeight());
        stmt.bindLong(5, entity.getDuration());
        stmt.bindDouble(6, entity.getBitRate());
        stmt.bindLong(7, entity.getFrameCount());
        stmt.bindLong(8, entity.isH264() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RawVideo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, so width comes from offset + 2. The NOT NULL
        // numeric columns are read without an isNull check.
        RawVideo entity = new RawVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.getInt(offset + 2), // width
            cursor.getInt(offset + 3), // height
            cursor.getLong(offset + 4), // duration
            cursor.getFloat(offset + 5), // bitRate
            cursor.getInt(offset + 6), // frameCount
            cursor.getShort(offset + 7) != 0 // h264
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RawVideo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWidth(cursor.getInt(offset + 2));
        entity.setHeight(cursor.getInt(offset + 3));
        entity.setDuration(cursor.getLong(offset + 4));
        entity.setBitRate(cursor.getFloat(offset + 5));
        entity.setFrameCount(cursor.getInt(offset + 6));
        // Any nonzero stored value reads back as true.
        entity.setH264(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(RawVideo entity, long rowId) {
        // Writes the row id assigned on insert back into the entity, so it now has a key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RawVideo entity) {
        // A null entity returns a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RawVideo entity) {
        // The entity must not be null here, and a null id means no key is set yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
