/*
 * Stores and reads inform records per database user through greenDAO. Every insert path marks
 * records as read and local and stamps the dbUser, while updateList writes items unchanged.
 * Subscription updates run raw SQL over all INFORM_RECORD rows of one user. Reads return newest
 * msg_time first, split into the "system" type and all other types, and overloads without a user
 * fall back to DEFAULT_USER.
 */
package com.pelvetor.ayouui.greendao.manager;

import com.pelvetor.ayouui.greendao.DaoSession;
import com.pelvetor.ayouui.greendao.InformRecordDao;
import com.pelvetor.ayouui.greendao.dao.InformRecord;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class InformRecordManager {

    /**
     * User for every overload that takes no dbUser argument.
     */
    private static final String DEFAULT_USER = "Tourist";

    /**
     * Page size; a page index n returns the first n * 30 rows, so each page repeats the earlier
     * ones.
     */
    private static final int LIMIT_ROWS = 30;

    /**
     * Same steps as insertOrReplace: a row with the same key is overwritten rather than rejected.
     */
    public static void insert(InformRecord informRecord, String dbUser) {
        informRecord.setIsRead(true);
        informRecord.setDbUser(dbUser);
        informRecord.setIsFromLocal(true);
        InformRecordDao informRecordDao = GreenDaoManager.getInstance().getSession().getInformRecordDao();
        informRecordDao.insertOrReplace(informRecord);
    }

    public static void insertOrReplace(InformRecord informRecord, String dbUser) {
        informRecord.setIsRead(true);
        informRecord.setDbUser(dbUser);
        informRecord.setIsFromLocal(true);
        InformRecordDao informRecordDao = GreenDaoManager.getInstance().getSession().getInformRecordDao();
        informRecordDao.insertOrReplace(informRecord);
    }

    /**
     * 批量插入资讯数据到数据库
     * @param list
     */
    public static void insertList(List<InformRecord> list, String dbUser) {
        InformRecordDao informRecordDao = GreenDaoManager.getInstance().getSession().getInformRecordDao();
        // Each item is inserted on its own, outside a transaction, so a duplicate key makes insert
        // throw after earlier items are already stored.
        for (InformRecord it : list) {
            it.setIsRead(true);
            it.setIsFromLocal(true);
            it.setDbUser(dbUser);
            informRecordDao.insert(it);
        }
    }

    public static void updateList(List<InformRecord> list) {
        InformRecordDao informRecordDao = GreenDaoManager.getInstance().getSession().getInformRecordDao();
        // Items are written as given; isRead, isFromLocal and dbUser are not set here.
        for (InformRecord it : list) {
            informRecordDao.insertOrReplace(it);
        }
    }

    public static void updateUserSubscribe(boolean isSubscribe) {
        updateUserSubscribe(DEFAULT_USER, isSubscribe);
    }

    public static void updateUserSubscribe(boolean isSubscribe, String headUrl) {
        updateUserSubscribe(DEFAULT_USER, isSubscribe, headUrl);
    }

    public static void updateUserSubscribe(String dbUser, boolean isSubscribe) {
        DaoSession session = GreenDaoManager.getInstance().getSession();
        String sql = "update INFORM_RECORD set IS_SUBSCRIBE = ?" +
                " where DB_USER = ?";
        // The flag is bound as the text from String.valueOf, and every row whose DB_USER matches
        // is changed.
        session.getDatabase().execSQL(sql, new Object[]{String.valueOf(isSubscribe), dbUser});
    }

    public static void updateUserSubscribe(String dbUser, boolean isSubscribe, String headUrl) {
        DaoSession session = GreenDaoManager.getInstance().getSession();
        String sql = "update INFORM_RECORD set IS_SUBSCRIBE = ?" +
                " , head_url = ?" +
                " where DB_USER = ?";
        // Sets head_url on the same rows as the subscription flag.
        session.getDatabase().execSQL(sql, new Object[]{String.valueOf(isSubscribe), headUrl, dbUser});
    }

    public static List<InformRecord> queryList(String type) {
        return queryList(type, DEFAULT_USER, 1);
    }

    public static List<InformRecord> queryList(String type, Integer pageIndex) {
        return queryList(type, DEFAULT_USER, pageIndex);
    }

    public static List<InformRecord> queryList(String type, String dbUser) {
        return queryList(type, dbUser, 1);
    }

    /**
     * e.g. type "system" with pageIndex 2 gives that user's system rows limited to 60; any other
     * type, even "news", gives all non-system rows; a null pageIndex removes the limit.
     */
    public static List<InformRecord> queryList(String type, String dbUser, Integer pageIndex) {
        InformRecordDao informRecordDao = GreenDaoManager.getInstance().getSession().getInformRecordDao();
        QueryBuilder<InformRecord> queryBuilder = informRecordDao.queryBuilder().orderDesc(InformRecordDao.Properties.Msg_time);
        if ("system".equals(type)) {
            if (pageIndex != null) {
                queryBuilder.where(InformRecordDao.Properties.DbUser.eq(dbUser), InformRecordDao.Properties.Msg_type.eq(type)).limit(pageIndex * LIMIT_ROWS);
            } else {
                queryBuilder.where(InformRecordDao.Properties.DbUser.eq(dbUser), InformRecordDao.Properties.Msg_type.eq(type));
            }
        } else {
            if (pageIndex != null) {
                queryBuilder.where(InformRecordDao.Properties.DbUser.eq(dbUser), InformRecordDao.Properties.Msg_type.notEq("system")).limit(pageIndex * LIMIT_ROWS);
            } else {
                queryBuilder.where(InformRecordDao.Properties.DbUser.eq(dbUser), InformRecordDao.Properties.Msg_type.notEq("system"));
            }
        }
        return queryBuilder.list();
    }
}
