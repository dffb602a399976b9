/*
 * Maps each StoryClip to one STORY_CLIP row for greenDAO and also loads the clips that belong to
 * one story. Ordinals, column order, bind indexes (ordinal + 1) and cursor offsets (offset +
 * ordinal) stay aligned across the nine columns. id, story_id, clip_path and text are nullable and
 * are left unbound when null, while the other fields are primitives that are always bound.
 * _queryStoryInfo_Clips builds one shared query on first use and reuses it, returning the rows
 * whose STORY_ID matches, sorted by ORDER_NUM.
 */
package com.pelvetor.ayouui.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvetor.ayouui.greendao.dao.StoryClip;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of StoryClip to the STORY_CLIP table, keyed by the Long row id.
 */
public class StoryClipDao extends AbstractDao<StoryClip, Long> {

    public static final String TABLENAME = "STORY_CLIP";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * story_id is a nullable Long, so a clip need not belong to any story.
         */
        public final static Property Story_id = new Property(1, Long.class, "story_id", false, "STORY_ID");
        public final static Property Clip_path = new Property(2, String.class, "clip_path", false, "CLIP_PATH");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        public final static Property Order_num = new Property(5, int.class, "order_num", false, "ORDER_NUM");
        public final static Property FileLength = new Property(6, long.class, "fileLength", false, "FILE_LENGTH");
        public final static Property Created_date = new Property(7, long.class, "created_date", false, "CREATED_DATE");
        public final static Property Modified_date = new Property(8, long.class, "modified_date", false, "MODIFIED_DATE");
    }

    /**
     * Built lazily by _queryStoryInfo_Clips and shared by every thread that calls it; guarded by
     * the DAO's own monitor.
     */
    private Query<StoryClip> storyInfo_ClipsQuery;

    public StoryClipDao(DaoConfig config) {
        super(config);
    }

    public StoryClipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // STORY_ID is a plain INTEGER with no foreign-key clause, so the database does not check
        // that the story exists.
        db.execSQL("CREATE TABLE " + constraint + "\"STORY_CLIP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STORY_ID\" INTEGER," + // 1: story_id
                "\"CLIP_PATH\" TEXT," + // 2: clip_path
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"TEXT\" TEXT," + // 4: text
                "\"ORDER_NUM\" INTEGER NOT NULL ," + // 5: order_num
                "\"FILE_LENGTH\" INTEGER NOT NULL ," + // 6: fileLength
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 7: created_date
                "\"MODIFIED_DATE\" INTEGER NOT NULL );"); // 8: modified_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORY_CLIP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StoryClip entity) {
        // Clearing first makes every skipped null field bind as NULL instead of a value from the
        // previous use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long story_id = entity.getStory_id();
        if (story_id != null) {
            stmt.bindLong(2, story_id);
        }

        String clip_path = entity.getClip_path();
        if (clip_path != null) {
            stmt.bindString(3, clip_path);
        }
        // type, order_num, the file length and both dates are primitives and are always bound,
        // matching their NOT NULL columns.
        stmt.bindLong(4, entity.getType());

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
        stmt.bindLong(6, entity.getOrder_num());
        stmt.bindLong(7, entity.getFileLength());
        stmt.bindLong(8, entity.getCreated_date());
        stmt.bindLong(9, entity.getModified_date());
    }

    /**
     * Android SQLiteStatement version of the binding above, in the same column order; change both
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StoryClip entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long story_id = entity.getStory_id();
        if (story_id != null) {
            stmt.bindLong(2, story_id);
        }

        String clip_path = entity.getClip_path();
        if (clip_path != null) {
            stmt.bindString(3, clip_path);
        }
        stmt.bindLong(4, entity.getType());

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
        stmt.bindLong(6, entity.getOrder_num());
        stmt.bindLong(7, entity.getFileLength());
        stmt.bindLong(8, entity.getCreated_date());
        stmt.bindLong(9, entity.getModified_date());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StoryClip readEntity(Cursor cursor, int offset) {
        // Reads column offset + ordinal for each field, so clip_path comes from offset + 2. The
        // nullable Long story_id stays null when its column is NULL instead of becoming 0.
        StoryClip entity = new StoryClip( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // story_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // clip_path
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // text
            cursor.getInt(offset + 5), // order_num
            cursor.getLong(offset + 6), // fileLength
            cursor.getLong(offset + 7), // created_date
            cursor.getLong(offset + 8) // modified_date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StoryClip entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStory_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setClip_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrder_num(cursor.getInt(offset + 5));
        entity.setFileLength(cursor.getLong(offset + 6));
        entity.setCreated_date(cursor.getLong(offset + 7));
        entity.setModified_date(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(StoryClip entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, for example 9 after inserting a clip
        // with a null id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StoryClip entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StoryClip entity) {
        // The entity must be non-null, and a null id means no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "clips" to-many relationship of StoryInfo. */
    public List<StoryClip> _queryStoryInfo_Clips(Long story_id) {
        // The lock makes sure only one thread builds and caches the query; later calls skip
        // straight to using it.
        synchronized (this) {
            if (storyInfo_ClipsQuery == null) {
                QueryBuilder<StoryClip> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real story id is set per call below.
                queryBuilder.where(Properties.Story_id.eq(null));
                // T is the alias greenDAO gives this table in the generated SQL, so clips come
                // back in ascending ORDER_NUM, for example 1, 2, 3.
                queryBuilder.orderRaw("T.'ORDER_NUM' ASC");
                storyInfo_ClipsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting the
        // parameter does not disturb other threads using the cached query.
        Query<StoryClip> query = storyInfo_ClipsQuery.forCurrentThread();
        query.setParameter(0, story_id);
        // For story_id 5 this returns every clip with STORY_ID 5, ordered by ORDER_NUM.
        return query.list();
    }

}
