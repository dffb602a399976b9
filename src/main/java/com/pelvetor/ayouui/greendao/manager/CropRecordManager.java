/*
 * Reads and writes crop records by file path through the greenDAO session from GreenDaoManager,
 * fetching the DAO afresh on every call. insert, query and both update overloads log the record as
 * Gson JSON after the database step. Path lookups use unique(), which returns null when no row
 * matches and throws when several rows share a file path, so the path is expected to identify one
 * record.
 */
package com.pelvetor.ayouui.greendao.manager;

import android.text.TextUtils;
import android.util.Log;

import com.pelvetor.ayouui.greendao.CropRecordDao;
import com.pelvetor.ayouui.greendao.dao.CropRecord;
import com.google.gson.Gson;

public class CropRecordManager {
    private static final String TAG = "CropRecordManager";

    public static long insert (CropRecord record) {
        CropRecordDao cropRecordDao = GreenDaoManager.getInstance().getSession().getCropRecordDao();
        // The generated row id is copied back onto the record, so a later update(CropRecord) or
        // delete with the same object finds this row.
        long id = cropRecordDao.insert(record);
        record.setId(id);
        Log.i(TAG, "insert--" + new Gson().toJson(record));
        return id;
    }

    public static CropRecord query (String filePath) {
        // A null path returns null without a database query; a path with no row also yields null.
        if (filePath == null) {
            Log.i(TAG, "query--null");
            return null;
        }
        CropRecordDao cropRecordDao = GreenDaoManager.getInstance().getSession().getCropRecordDao();
        CropRecord record = cropRecordDao.queryBuilder().where(CropRecordDao.Properties.FilePath.eq(filePath)).unique();
        Log.i(TAG, "query--" + new Gson().toJson(record));
        return record;
    }

    /**
     * 修改 晒图历史记录 模型标识的状态值
     * @param cropRecord
     */
    public static void update (CropRecord cropRecord) {
        CropRecordDao cropRecordDao = GreenDaoManager.getInstance().getSession().getCropRecordDao();
        cropRecordDao.update(cropRecord);
        Log.i(TAG, "update--" + new Gson().toJson(cropRecord));
    }

    /**
     * 修改 晒图历史记录 文件路径信息，
     * 没有记录时以旧路径为原图路径新建一条记录
     *
     * @param oldPath
     * @param newPath
     */
    public static void update (String oldPath, String newPath) {
        CropRecordDao cropRecordDao = GreenDaoManager.getInstance().getSession().getCropRecordDao();
        // The old path is matched against the current file path, not the origin path; e.g.
        // update("/a.jpg", "/b.jpg") with no row for /a.jpg inserts filePath /b.jpg, originPath
        // /a.jpg, isOrigin false.
        CropRecord record = cropRecordDao.queryBuilder().where(CropRecordDao.Properties.FilePath.eq(oldPath)).unique();
        //修改裁切图路径
        if (null == record) {
            record = new CropRecord();
            record.setFilePath(newPath);
            record.setOriginPath(oldPath);
            record.setType(CropRecord.TYPE_IMG);
            //为啥总是不是原图
            record.setIsOrigin(false);
            cropRecordDao.insert(record);
        } else {
            String originPath = record.getOriginPath();
            // An origin stored as the literal text "null" counts as absent, the same as empty.
            // Both branches set the new path and isOrigin true; an absent origin path is filled
            // with the old path.
            if (!TextUtils.isEmpty(originPath) && !"null".equals(originPath)) {
                //已有原图路径的，不覆盖原图路径
                record.setFilePath(newPath);
                record.setIsOrigin(true);
            } else {
                record.setFilePath(newPath);
                record.setOriginPath(oldPath);
                //为啥总是是原图
                record.setIsOrigin(true);
            }
            // Updates by the loaded record's key, so the path change lands on the same row that
            // was found.
            cropRecordDao.update(record);
        }

        Log.i(TAG, "update--" + new Gson().toJson(record));
    }

    public static void delete(CropRecord record) {
        CropRecordDao cropRecordDao = GreenDaoManager.getInstance().getSession().getCropRecordDao();
        cropRecordDao.delete(record);
    }
}
