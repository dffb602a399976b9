/*
 * Wires the database schema together at version 9. createAllTables and dropAllTables run the same
 * thirteen DAO table helpers, and the constructor registers those thirteen DAO classes so their
 * configs land in daoConfigMap. newSession hands that map to a DaoSession, which clones one config
 * per DAO; a DAO class left out of the constructor would make DaoSession fail on a null config.
 * OpenHelper builds the tables on the first open of a database file, and DevOpenHelper handles any
 * version bump by deleting and recreating every table.
 */
package com.pelvetor.ayouui.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 9): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number sends an existing database file through onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CropRecordDao.createTable(db, ifNotExists);
        InformRecordDao.createTable(db, ifNotExists);
        MsgDetailDao.createTable(db, ifNotExists);
        RawVideoDao.createTable(db, ifNotExists);
        SearchRecordDao.createTable(db, ifNotExists);
        StoryClipDao.createTable(db, ifNotExists);
        StoryInfoDao.createTable(db, ifNotExists);
        StoryLabelDao.createTable(db, ifNotExists);
        StoryReadInfoDao.createTable(db, ifNotExists);
        UpStoryClipDao.createTable(db, ifNotExists);
        UpStoryInfoDao.createTable(db, ifNotExists);
        UpStoryLabelDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, the first missing table stops the run with an SQL error and the
        // remaining tables are not dropped.
        CropRecordDao.dropTable(db, ifExists);
        InformRecordDao.dropTable(db, ifExists);
        MsgDetailDao.dropTable(db, ifExists);
        RawVideoDao.dropTable(db, ifExists);
        SearchRecordDao.dropTable(db, ifExists);
        StoryClipDao.dropTable(db, ifExists);
        StoryInfoDao.dropTable(db, ifExists);
        StoryLabelDao.dropTable(db, ifExists);
        StoryReadInfoDao.dropTable(db, ifExists);
        UpStoryClipDao.dropTable(db, ifExists);
        UpStoryInfoDao.dropTable(db, ifExists);
        UpStoryLabelDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, calling onCreate or onUpgrade as the stored
        // version requires.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // The superclass keeps db and the schema version; each registerDaoClass call then adds
        // that DAO's config to daoConfigMap.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CropRecordDao.class);
        registerDaoClass(InformRecordDao.class);
        registerDaoClass(MsgDetailDao.class);
        registerDaoClass(RawVideoDao.class);
        registerDaoClass(SearchRecordDao.class);
        registerDaoClass(StoryClipDao.class);
        registerDaoClass(StoryInfoDao.class);
        registerDaoClass(StoryLabelDao.class);
        registerDaoClass(StoryReadInfoDao.class);
        registerDaoClass(UpStoryClipDao.class);
        registerDaoClass(UpStoryInfoDao.class);
        registerDaoClass(UpStoryLabelDao.class);
        registerDaoClass(UserInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope makes each session cache the entities it loads, so loading the same key
        // twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);    
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false makes CREATE fail on an existing table. That holds here only because
            // onCreate runs either for a new database or, from DevOpenHelper, right after every
            // table was dropped.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true tolerates tables missing from the old version; all stored rows are
            // lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
