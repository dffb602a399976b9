/*
 * Inserts, updates and deletes upload story clip rows through greenDAO, stamping created_date on
 * insert and modified_date on update with the current time in milliseconds.
 */
package com.pelvetor.ayouui.greendao.manager;

import com.pelvetor.ayouui.greendao.UpStoryClipDao;
import com.pelvetor.ayouui.greendao.dao.UpStoryClip;

public class UpStoryClipDaoManager {

    private static final String TAG = "UpStoryClipDaoManager";

    /**
     * 插入数据
     */
    public static Long insert(UpStoryClip storyClip) {
        storyClip.setCreated_date(System.currentTimeMillis());
        UpStoryClipDao storyClipDao = GreenDaoManager.getInstance().getSession().getUpStoryClipDao();
        Long row = storyClipDao.insert(storyClip);
        // The generated id is copied onto the clip, so later update and delete calls, which match
        // by key, reach the same row.
        storyClip.setId(row);
        return row;
    }

    /**
     * 修改
     * @param storyClip
     */
    public static void update(UpStoryClip storyClip) {
        storyClip.setModified_date(System.currentTimeMillis());
        UpStoryClipDao storyClipDao = GreenDaoManager.getInstance().getSession().getUpStoryClipDao();
        storyClipDao.update(storyClip);
    }

    /**
     * 删除数据
     */
    public static void delete(UpStoryClip storyClip) {
        UpStoryClipDao storyClipDao = GreenDaoManager.getInstance().getSession().getUpStoryClipDao();
        storyClipDao.delete(storyClip);
    }

}
