/*
 * Keeps a reading record per story id holding a skip count: insert refreshes the count on an
 * existing record or stores the given one, and querySkipCount reads it back.
 */
package com.pelvetor.ayouui.greendao.manager;

import com.pelvetor.ayouui.greendao.StoryReadInfoDao;
import com.pelvetor.ayouui.greendao.dao.StoryReadInfo;

/**
 * <p>故事阅读记录数据库操作管理类</p>
 */
public class StoryReadDaoManager {

    public static Long insert(StoryReadInfo storyReadInfo) {
        StoryReadInfoDao storyReadInfoDao = GreenDaoManager.getInstance().getSession().getStoryReadInfoDao();
        StoryReadInfo read = storyReadInfoDao.queryBuilder().where(StoryReadInfoDao.Properties.Story_id.eq(storyReadInfo.getStory_id())).unique();
        Long row;
        // An existing row is reused, so its id stays and only skipCount is copied from the
        // argument, whose own id is left unset.
        if (read != null){
            read.setSkipCount(storyReadInfo.getSkipCount());
            row = storyReadInfoDao.insertOrReplace(read);
        }else {
            row = storyReadInfoDao.insertOrReplace(storyReadInfo);
            storyReadInfo.setId(row);
        }
        return row;
    }

    /**
     * 读取跳过数量
     *
     * @param storyId
     * @return -1 没有阅读记录；否则为记录中的跳过数量。
     */
    public static int querySkipCount(String storyId){
        StoryReadInfoDao infoDao = GreenDaoManager.getInstance().getSession().getStoryReadInfoDao();
        // unique() throws if several records share the story id.
        StoryReadInfo storyReadInfo = infoDao.queryBuilder().where(StoryReadInfoDao.Properties.Story_id.eq(storyId)).unique();
        if (storyReadInfo == null){
            return -1;
        }
        return storyReadInfo.getSkipCount();
    }

}
