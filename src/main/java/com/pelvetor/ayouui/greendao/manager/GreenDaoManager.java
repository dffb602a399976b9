/*
 * Keeps one open greenDAO session on ayou.db, created on the first getInstance. getInstance reads
 * App.mContext, so App.init has to run first; AYOUApplication.onCreate does that. Callers then
 * take the shared session from getSession.
 */
package com.pelvetor.ayouui.greendao.manager;

import android.content.Context;

import com.pelvetor.ayouui.greendao.DaoMaster;
import com.pelvetor.ayouui.greendao.DaoSession;

/**
 * 数据库管理：用 App.init 保存的 Context 打开 ayou.db，持有唯一的 DaoSession。
 */
public class GreenDaoManager {

    private static final String DB_NAME = "ayou.db";

    private static GreenDaoManager instance;

    private final Context mContext;
    private final DaoSession mDaoSession;

    private GreenDaoManager(Context context) {
        mContext = context;
        // DevOpenHelper is greenDAO's development helper: when the schema version changes it drops
        // and recreates all tables, so stored rows are lost.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * 首次调用时打开数据库；App.init 换了 Context（新的 Application）时重新打开。
     */
    public static synchronized GreenDaoManager getInstance() {
        // Compares contexts by reference, so a different Context object replaces the instance with
        // a new session on the same file.
        if (instance == null || instance.mContext != App.mContext) {
            instance = new GreenDaoManager(App.mContext);
        }
        return instance;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }
}
