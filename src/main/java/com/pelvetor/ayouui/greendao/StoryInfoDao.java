/*
 * Maps StoryInfo objects to rows of the STORY_INFO SQLite table through greenDAO's AbstractDao.
 * Four things follow one column order: the Properties ordinals, the CREATE TABLE columns, the
 * 1-based bind indexes in bindValues and the cursor offsets in readEntity, so a column moved in
 * one place has to move in all four. Writes go through bindValues and reads through readKey and
 * readEntity. After an insert, updateKeyAfterInsert copies the new row id back into the entity.
 * Entities attached by this DAO receive the DaoSession kept in the daoSession field.
 */
package com.pelvetor.ayouui.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvetor.ayouui.greendao.dao.StoryInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of StoryInfo to the STORY_INFO table, keyed by the Long row id.
 */
public class StoryInfoDao extends AbstractDao<StoryInfo, Long> {

    public static final String TABLENAME = "STORY_INFO";

    /**
     * Column descriptors used to build queries; the first argument is the column position, e.g.
     * Cover_path is 3, so it is bound at index 4 and read from offset + 3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Cover_path = new Property(3, String.class, "cover_path", false, "COVER_PATH");
        public final static Property CoverLength = new Property(4, long.class, "coverLength", false, "COVER_LENGTH");
        public final static Property IsSetCover = new Property(5, boolean.class, "isSetCover", false, "IS_SET_COVER");
        public final static Property Created_date = new Property(6, long.class, "created_date", false, "CREATED_DATE");
        public final static Property Modified_date = new Property(7, long.class, "modified_date", false, "MODIFIED_DATE");
    }

    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity hands
     * null to each entity.
     */
    private DaoSession daoSession;

    public StoryInfoDao(DaoConfig config) {
        super(config);
    }

    public StoryInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing STORY_INFO table is left as is and no error is
        // raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the id and the three text columns may be NULL; the primitive long and boolean
        // fields of the entity map to NOT NULL columns and are bound on every write.
        db.execSQL("CREATE TABLE " + constraint + "\"STORY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TITLE\" TEXT," + // 2: title
                "\"COVER_PATH\" TEXT," + // 3: cover_path
                "\"COVER_LENGTH\" INTEGER NOT NULL ," + // 4: coverLength
                "\"IS_SET_COVER\" INTEGER NOT NULL ," + // 5: isSetCover
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 6: created_date
                "\"MODIFIED_DATE\" INTEGER NOT NULL );"); // 7: modified_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORY_INFO\"";
        // Without IF EXISTS, SQLite raises an error when the table is absent.
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity; index n holds the property with ordinal
     * n - 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StoryInfo entity) {
        // Statements are reused, so clearing first keeps a value bound for a previous entity from
        // leaking into a null field of this one; unbound parameters are written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays NULL, which lets the AUTOINCREMENT primary key assign the next row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String cover_path = entity.getCover_path();
        if (cover_path != null) {
            stmt.bindString(4, cover_path);
        }
        stmt.bindLong(5, entity.getCoverLength());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(6, entity.getIsSetCover() ? 1L: 0L);
        stmt.bindLong(7, entity.getCreated_date());
        stmt.bindLong(8, entity.getModified_date());
    }

    /**
     * Same binding as the DatabaseStatement version, for the Android SQLiteStatement form of the
     * statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StoryInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String cover_path = entity.getCover_path();
        if (cover_path != null) {
            stmt.bindString(4, cover_path);
        }
        stmt.bindLong(5, entity.getCoverLength());
        stmt.bindLong(6, entity.getIsSetCover() ? 1L: 0L);
        stmt.bindLong(7, entity.getCreated_date());
        stmt.bindLong(8, entity.getModified_date());
    }

    /**
     * offset is the cursor index of this entity's first column, which lets the same code read the
     * entity from a joined cursor where its columns start later.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the eight columns starting at offset; e.g. with offset 8,
     * isSetCover is read from index 13 and any nonzero value there becomes true.
     */
    @Override
    public StoryInfo readEntity(Cursor cursor, int offset) {
        StoryInfo entity = new StoryInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover_path
            cursor.getLong(offset + 4), // coverLength
            cursor.getShort(offset + 5) != 0, // isSetCover
            cursor.getLong(offset + 6), // created_date
            cursor.getLong(offset + 7) // modified_date
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the cursor, the in-place refresh that
     * isEntityUpdateable allows.
     */
    @Override
    public void readEntity(Cursor cursor, StoryInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover_path(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverLength(cursor.getLong(offset + 4));
        entity.setIsSetCover(cursor.getShort(offset + 5) != 0);
        entity.setCreated_date(cursor.getLong(offset + 6));
        entity.setModified_date(cursor.getLong(offset + 7));
    }

    /**
     * Called with the row id SQLite returned for the insert, so the entity's id matches the stored
     * row afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(StoryInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(StoryInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity, since it calls getId directly.
     */
    @Override
    public boolean hasKey(StoryInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Runs the base attach step first, then gives the entity the session so it can reach other
     * DAOs.
     */
    @Override
    protected final void attachEntity(StoryInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
