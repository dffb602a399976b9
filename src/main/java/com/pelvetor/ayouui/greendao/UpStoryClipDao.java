/*
 * Maps UpStoryClip objects to the UP_STORY_CLIP table and answers the per-story clip lookup that
 * resolves UpStoryInfo's clips relation. Rows are written by bindValues at indexes 1 to 11 and
 * read by readEntity at offset + 0 to offset + 10, both in the order of the Properties ordinals
 * and the CREATE TABLE columns. STORY_ID is a NOT NULL integer, and _queryUpStoryInfo_Clips
 * selects by it, sorted by ORDER_NUM. That query is built once, kept in upStoryInfo_ClipsQuery and
 * shared by all callers, with each thread taking its own copy before setting its parameter.
 */
package com.pelvetor.ayouui.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvetor.ayouui.greendao.dao.UpStoryClip;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of UpStoryClip to the UP_STORY_CLIP table, keyed by the Long row id.
 */
public class UpStoryClipDao extends AbstractDao<UpStoryClip, Long> {

    public static final String TABLENAME = "UP_STORY_CLIP";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, so every clip row carries a story id; it is the column the clips query
         * filters on.
         */
        public final static Property Story_id = new Property(1, long.class, "story_id", false, "STORY_ID");
        public final static Property Clip_path = new Property(2, String.class, "clip_path", false, "CLIP_PATH");
        public final static Property Clip_upid = new Property(3, String.class, "clip_upid", false, "CLIP_UPID");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Text = new Property(5, String.class, "text", false, "TEXT");
        public final static Property Order_num = new Property(6, int.class, "order_num", false, "ORDER_NUM");
        public final static Property FileLength = new Property(7, long.class, "fileLength", false, "FILE_LENGTH");
        public final static Property IsOk = new Property(8, boolean.class, "isOk", false, "IS_OK");
        public final static Property Created_date = new Property(9, long.class, "created_date", false, "CREATED_DATE");
        public final static Property Modified_date = new Property(10, long.class, "modified_date", false, "MODIFIED_DATE");
    }

    /**
     * Built lazily on the first clips lookup and reused afterwards; creation is guarded by the
     * lock on this DAO.
     */
    private Query<UpStoryClip> upStoryInfo_ClipsQuery;

    public UpStoryClipDao(DaoConfig config) {
        super(config);
    }

    public UpStoryClipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullable TEXT columns match the String fields, which are bound only when non-null; every
        // other column is NOT NULL and bound from a primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"UP_STORY_CLIP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STORY_ID\" INTEGER NOT NULL ," + // 1: story_id
                "\"CLIP_PATH\" TEXT," + // 2: clip_path
                "\"CLIP_UPID\" TEXT," + // 3: clip_upid
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"TEXT\" TEXT," + // 5: text
                "\"ORDER_NUM\" INTEGER NOT NULL ," + // 6: order_num
                "\"FILE_LENGTH\" INTEGER NOT NULL ," + // 7: fileLength
                "\"IS_OK\" INTEGER NOT NULL ," + // 8: isOk
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 9: created_date
                "\"MODIFIED_DATE\" INTEGER NOT NULL );"); // 10: modified_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UP_STORY_CLIP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpStoryClip entity) {
        // Clears earlier bindings so a null id, clip_path, clip_upid or text ends up NULL rather
        // than holding the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, AUTOINCREMENT supplies the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check because the field is a primitive long.
        stmt.bindLong(2, entity.getStory_id());

        String clip_path = entity.getClip_path();
        if (clip_path != null) {
            stmt.bindString(3, clip_path);
        }

        String clip_upid = entity.getClip_upid();
        if (clip_upid != null) {
            stmt.bindString(4, clip_upid);
        }
        stmt.bindLong(5, entity.getType());

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(6, text);
        }
        stmt.bindLong(7, entity.getOrder_num());
        stmt.bindLong(8, entity.getFileLength());
        // Stored as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(9, entity.getIsOk() ? 1L: 0L);
        stmt.bindLong(10, entity.getCreated_date());
        stmt.bindLong(11, entity.getModified_date());
    }

    /**
     * Same bindings as the DatabaseStatement form, for Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UpStoryClip entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStory_id());

        String clip_path = entity.getClip_path();
        if (clip_path != null) {
            stmt.bindString(3, clip_path);
        }

        String clip_upid = entity.getClip_upid();
        if (clip_upid != null) {
            stmt.bindString(4, clip_upid);
        }
        stmt.bindLong(5, entity.getType());

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(6, text);
        }
        stmt.bindLong(7, entity.getOrder_num());
        stmt.bindLong(8, entity.getFileLength());
        stmt.bindLong(9, entity.getIsOk() ? 1L: 0L);
        stmt.bindLong(10, entity.getCreated_date());
        stmt.bindLong(11, entity.getModified_date());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new clip from eleven columns starting at offset; e.g. at offset 11, as when these
     * columns follow another entity's in a join, order_num is read from index 17 and isOk from
     * index 19.
     */
    @Override
    public UpStoryClip readEntity(Cursor cursor, int offset) {
        UpStoryClip entity = new UpStoryClip( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // story_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // clip_path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // clip_upid
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // text
            cursor.getInt(offset + 6), // order_num
            cursor.getLong(offset + 7), // fileLength
            cursor.getShort(offset + 8) != 0, // isOk
            cursor.getLong(offset + 9), // created_date
            cursor.getLong(offset + 10) // modified_date
        );
        return entity;
    }

    /**
     * Overwrites each field of an existing entity in place, as isEntityUpdateable permits.
     */
    @Override
    public void readEntity(Cursor cursor, UpStoryClip entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStory_id(cursor.getLong(offset + 1));
        entity.setClip_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClip_upid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrder_num(cursor.getInt(offset + 6));
        entity.setFileLength(cursor.getLong(offset + 7));
        entity.setIsOk(cursor.getShort(offset + 8) != 0);
        entity.setCreated_date(cursor.getLong(offset + 9));
        entity.setModified_date(cursor.getLong(offset + 10));
    }

    /**
     * Receives the row id produced by the insert and stores it so later updates and deletes by key
     * find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(UpStoryClip entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UpStoryClip entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls getId directly, so a null entity is not accepted here, unlike getKey.
     */
    @Override
    public boolean hasKey(UpStoryClip entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "clips" to-many relationship of UpStoryInfo. */
    public List<UpStoryClip> _queryUpStoryInfo_Clips(long story_id) {
        // The lock makes the check and the build happen once even when several threads ask for
        // clips at the same time.
        synchronized (this) {
            if (upStoryInfo_ClipsQuery == null) {
                QueryBuilder<UpStoryClip> queryBuilder = queryBuilder();
                // The condition has one parameter, at index 0, which each call sets below;
                // building it once lets the same query serve every story id.
                queryBuilder.where(Properties.Story_id.eq(null));
                // T is the alias greenDAO gives the queried table, so clips come back in ascending
                // ORDER_NUM, e.g. 0, 1, 2, whatever order they were inserted in.
                queryBuilder.orderRaw("T.'ORDER_NUM' ASC");
                upStoryInfo_ClipsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting the parameter here cannot
        // change a query another thread is running.
        Query<UpStoryClip> query = upStoryInfo_ClipsQuery.forCurrentThread();
        query.setParameter(0, story_id);
        // Returns an empty list when the story has no clips.
        return query.list();
    }

}
