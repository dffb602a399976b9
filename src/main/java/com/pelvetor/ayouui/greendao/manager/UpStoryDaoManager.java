/*
 * Stores upload story drafts and their publishing state in greenDAO. Rows are found by generated
 * id or by story_upid, and upload_status is a number in which 6 marks completion, 3 publishing and
 * 1 draft, as the checks and comments use it. updateByUpId saves its change, while
 * updateUpStoryStatus only changes the loaded entity. Listings filter by user and completion flag,
 * newest created first.
 */
package com.pelvetor.ayouui.greendao.manager;

import android.text.TextUtils;

import com.pelvetor.ayouui.greendao.UpStoryInfoDao;
import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UpStoryDaoManager {

    private static final String TAG = "UpStoryDaoManager";

    /**
     * <p>保存云端故事</p>
     */
    public static Long insert(UpStoryInfo cloStoryInfo) {
        cloStoryInfo.setCreated_date(System.currentTimeMillis());
        UpStoryInfoDao upStoryInfoDao = GreenDaoManager.getInstance().getSession().getUpStoryInfoDao();
        Long row = upStoryInfoDao.insert(cloStoryInfo);
        cloStoryInfo.setId(row);
        return row;
    }

    public static UpStoryInfo query(Long storyId){
        // Returns null when no row has this id.
        UpStoryInfoDao cloStoryInfoDao = GreenDaoManager.getInstance().getSession().getUpStoryInfoDao();
        return cloStoryInfoDao.queryBuilder().where(UpStoryInfoDao.Properties.Id.eq(storyId)).build().unique();
    }

    /**
     * 根据状态获取草稿上传数据
     * @param userId  当前登录用户id
     * @param isOK 是否上传完成
     * @return
     */
    public static List<UpStoryInfo> queryByStatus(String userId, boolean isOK) {
        UpStoryInfoDao cloStoryInfoDao = GreenDaoManager.getInstance().getSession().getUpStoryInfoDao();
        // A null or empty userId queries user 0; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        int uid = 0;
        if (!TextUtils.isEmpty(userId)) {
            uid = Integer.parseInt(userId);
        }
        QueryBuilder<UpStoryInfo> qb = cloStoryInfoDao.queryBuilder();
        // e.g. userId "12" and isOK false give user 12's unfinished uploads, newest first.
        return qb.orderDesc(UpStoryInfoDao.Properties.Created_date)
                .where(qb.and(UpStoryInfoDao.Properties.IsOk.eq(isOK),
                        UpStoryInfoDao.Properties.User_id.eq(uid)))
                .list();
    }

    /**
     * 按创建时间倒序查询指定条数的数据
     */
    public static List<UpStoryInfo> queryLimit(int limit) {
        return GreenDaoManager.getInstance().getSession().getUpStoryInfoDao().queryBuilder()
                .orderDesc(UpStoryInfoDao.Properties.Created_date).limit(limit).list();
    }

    public static void delete(final long id) {
        // Deletes by key without loading the row; an unknown id changes nothing.
        GreenDaoManager.getInstance().getSession().getUpStoryInfoDao().deleteByKey(id);
    }

    public static void delete(UpStoryInfo upStoryInfo) {
        UpStoryInfoDao upStoryInfoDao = GreenDaoManager.getInstance().getSession().getUpStoryInfoDao();
        upStoryInfoDao.delete(upStoryInfo);
    }

    public static void update(UpStoryInfo upStoryInfo) {
        upStoryInfo.setModified_date(System.currentTimeMillis());
        UpStoryInfoDao upStoryInfoDao = GreenDaoManager.getInstance().getSession().getUpStoryInfoDao();
        upStoryInfoDao.update(upStoryInfo);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 修改上传流程状态相关数据
    ///////////////////////////////////////////////////////////////////////////


    /**
     * 根据发布id修改发布状态
     * @param storyUpId
     * @param uploadStatus
     */
    public static void updateByUpId(String storyUpId, int uploadStatus) {
        UpStoryInfoDao upStoryInfoDao = GreenDaoManager.getInstance().getSession().getUpStoryInfoDao();
        // An unknown upid changes nothing; several rows sharing it make unique() throw.
        UpStoryInfo upStoryInfo = upStoryInfoDao.queryBuilder().where(UpStoryInfoDao.Properties.Story_upid.eq(storyUpId)).unique();
        if (upStoryInfo != null) {
            upStoryInfo.setModified_date(System.currentTimeMillis());
            upStoryInfo.setUpload_status(uploadStatus);
            // 状态6时标记为完成
            if (6 == uploadStatus) {
                upStoryInfo.setIsOk(true);
            }
            upStoryInfoDao.update(upStoryInfo);
        }
    }

    /**
     * 根据发布id获取发布状态
     * @param storyUpId
     * @return
     */
    public static int getUpStoryStatus(String storyUpId){
        UpStoryInfoDao upStoryInfoDao = GreenDaoManager.getInstance().getSession().getUpStoryInfoDao();
        UpStoryInfo upStoryInfo = upStoryInfoDao.queryBuilder().where(UpStoryInfoDao.Properties.Story_upid.eq(storyUpId)).unique();
        // Requires a row for this upid; without one upStoryInfo is null and this line throws
        // NullPointerException.
        return upStoryInfo.getUpload_status();
    }

    /**
     * <p>根据发布id修改发布状态</p>
     * <p>区分于updateByUpId，只在提交/取消发布时调整状态，不写回数据库</p>
     *
     * @param storyUpId
     * @param cancelType 取消类型【判断提交/取消】
     */
    public static void updateUpStoryStatus(String storyUpId, String cancelType) {
        UpStoryInfoDao upStoryInfoDao = GreenDaoManager.getInstance().getSession().getUpStoryInfoDao();
        // As in getUpStoryStatus, a missing row leaves upStoryInfo null and the next line throws
        // NullPointerException.
        UpStoryInfo upStoryInfo = upStoryInfoDao.queryBuilder().where(UpStoryInfoDao.Properties.Story_upid.eq(storyUpId)).unique();
        int status = upStoryInfo.getUpload_status();//获取旧状态
        // e.g. COMMIT at status 2 becomes 3 with isOk false, COMMIT at 4 stays 4; UNCOMMIT at 3
        // becomes 1, UNCOMMIT at 1 stays; any other cancelType changes nothing.
        if ("COMMIT".equals(cancelType)) {
            //修改正在发布状态
            if (status < 3) {//状态低于3时才设为发布中
                upStoryInfo.setUpload_status(3);
                upStoryInfo.setIsOk(false);
            }
        } else if ("UNCOMMIT".equals(cancelType)) {
            //修改草稿状态
            if (status > 1) {//状态高于草稿时才改回草稿
                upStoryInfo.setUpload_status(1);
                upStoryInfo.setIsOk(false);
            }
        }
    }

}
