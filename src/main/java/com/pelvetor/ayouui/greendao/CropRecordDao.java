/*
 * Maps CropRecord objects to rows of the CROP_RECORD table for greenDAO. bindValues writes an
 * entity into an insert or update statement; readKey and the two readEntity methods turn a cursor
 * row back into an entity; updateKeyAfterInsert copies the new row id into the entity. Column
 * positions are shared by four things: the Properties ordinals, the CREATE TABLE column order, the
 * 1-based bind indexes (ordinal plus one) and the cursor offsets. Changing one column means
 * changing all four. DaoSession creates the instances, each with its own per-session config.
 */
package com.pelvetor.ayouui.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvetor.ayouui.greendao.dao.CropRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CropRecordDao extends AbstractDao<CropRecord, Long> {

    public static final String TABLENAME = "CROP_RECORD";

    /**
     * Each Property's ordinal is its column position, and its last argument is the column name
     * used in queries.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FilePath = new Property(1, String.class, "filePath", false, "FILE_PATH");
        public final static Property  OriginPath = new Property(2, String.class, "originPath", false, "ORIGIN_PATH");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property IsOrigin = new Property(4, boolean.class, "isOrigin", false, "IS_ORIGIN");
    }


    public CropRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CropRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets createTable run against a database that already has the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CROP_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_PATH\" TEXT," + // 1: filePath
                "\"ORIGIN_PATH\" TEXT," + // 2: originPath
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"IS_ORIGIN\" INTEGER NOT NULL );"); // 4: isOrigin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CROP_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CropRecord entity) {
        // Statements are reused, so clearing first makes any field skipped below bind as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the AUTOINCREMENT key gets a fresh value on insert.
            stmt.bindLong(1, id);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }
 
        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(3, originPath);
        }
        stmt.bindLong(4, entity.getType());
        // Booleans are stored as 1 or 0 in an INTEGER column.
        stmt.bindLong(5, entity.getIsOrigin() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CropRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }
 
        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(3, originPath);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getIsOrigin() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so one cursor row can
        // hold several entities side by side.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CropRecord readEntity(Cursor cursor, int offset) {
        // Null id and path columns become null fields; any non-zero IS_ORIGIN value reads back as
        // true.
        CropRecord entity = new CropRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // filePath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // originPath
            cursor.getInt(offset + 3), // type
            cursor.getShort(offset + 4) != 0 // isOrigin
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CropRecord entity, int offset) {
        // Fills an existing object in place with the same column mapping as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOriginPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setIsOrigin(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CropRecord entity, long rowId) {
        // The rowId from SQLite becomes the entity's id, so a freshly inserted object carries its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CropRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CropRecord entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
