/*
 * Stores, finds, lists and deletes stories in greenDAO by their generated id. insert and update
 * stamp created_date and modified_date with the current time in milliseconds, and queryLimit
 * orders by created_date, newest first.
 */
package com.pelvetor.ayouui.greendao.manager;

import com.pelvetor.ayouui.greendao.StoryInfoDao;
import com.pelvetor.ayouui.greendao.dao.StoryInfo;

import java.util.List;

/**
 * <p>故事数据库操作管理类</p>
 */
public class StoryDaoManager {

    private static final String TAG = "StoryDaoManager";

    /**
     * 保存故事
     */
    public static Long insert(StoryInfo storyInfo) {
        storyInfo.setCreated_date(System.currentTimeMillis());
        StoryInfoDao storyInfoDao = GreenDaoManager.getInstance().getSession().getStoryInfoDao();
        Long storyInfoId = storyInfoDao.insert(storyInfo);
        // The generated id is copied onto the story so update and delete with the same object find
        // this row.
        storyInfo.setId(storyInfoId);
        return storyInfoId;
    }

    public static StoryInfo query(Long storyId){
        StoryInfoDao storyInfoDao = GreenDaoManager.getInstance().getSession().getStoryInfoDao();
        // Returns null when no story has this id.
        return storyInfoDao.queryBuilder().where(StoryInfoDao.Properties.Id.eq(storyId)).build().unique();
    }

    /**
     * 删除故事
     * @param storyId
     */
    public static void deleteById(Long storyId) {
        StoryInfoDao storyInfoDao = GreenDaoManager.getInstance().getSession().getStoryInfoDao();
        // Only the story row is removed; clips stored under this story id are left in place.
        storyInfoDao.deleteByKey(storyId);
    }

    /**
     * 按创建时间倒序查询指定条数的数据
     */
    public static List<StoryInfo> queryLimit(int limit) {
        // e.g. limit 10 returns the ten most recently created stories, or fewer if fewer exist.
        return GreenDaoManager.getInstance().getSession().getStoryInfoDao().queryBuilder()
                .orderDesc(StoryInfoDao.Properties.Created_date).limit(limit).list();
    }

    /**
     * 删除故事
     * @param storyInfo
     */
    public static void delete(StoryInfo storyInfo) {
        StoryInfoDao storyInfoDao = GreenDaoManager.getInstance().getSession().getStoryInfoDao();
        storyInfoDao.delete(storyInfo);

    }

    /**
     * 更新故事
     * @param storyInfo
     */
    public static void update(StoryInfo storyInfo) {
        storyInfo.setModified_date(System.currentTimeMillis());
        StoryInfoDao storyInfoDao = GreenDaoManager.getInstance().getSession().getStoryInfoDao();
        storyInfoDao.update(storyInfo);

    }
}
