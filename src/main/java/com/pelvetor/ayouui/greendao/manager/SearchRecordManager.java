/*
 * Keeps search history in greenDAO: insert stamps the current time and upserts by key, query
 * returns the newest records first up to a limit, and deleteAll empties the table.
 */
package com.pelvetor.ayouui.greendao.manager;

import com.pelvetor.ayouui.greendao.SearchRecordDao;
import com.pelvetor.ayouui.greendao.dao.SearchRecord;

import java.util.List;

public class SearchRecordManager {

    public static void insert(SearchRecord record) {
        // Stamping before insertOrReplace moves a re-saved record to the front of query results.
        record.setUpdateTime(System.currentTimeMillis());
        SearchRecordDao searchRecordDao = GreenDaoManager.getInstance().getSession().getSearchRecordDao();
        searchRecordDao.insertOrReplace(record);
    }

    public static List<SearchRecord> query(int limit){
        SearchRecordDao searchRecordDao = GreenDaoManager.getInstance().getSession().getSearchRecordDao();
        return searchRecordDao.queryBuilder().orderDesc(SearchRecordDao.Properties.UpdateTime).limit(limit).list();
    }

    public static void deleteAll() {
        SearchRecordDao searchRecordDao = GreenDaoManager.getInstance().getSession().getSearchRecordDao();
        searchRecordDao.deleteAll();
    }
}
