/*
 * Manages the clips of stories in greenDAO. insert stamps created_date and copies the generated id
 * onto the clip, update stamps modified_date, and reads select clips by story id in ascending
 * order_num. queryLast reuses that ordered list instead of running its own query.
 */
package com.pelvetor.ayouui.greendao.manager;

import com.pelvetor.ayouui.greendao.StoryClipDao;
import com.pelvetor.ayouui.greendao.dao.StoryClip;

import java.util.List;

public class StoryClipDaoManager {

    private static final String TAG = "StoryClipDaoManager";

    /**
     * 插入数据
     */
    public static Long insert(StoryClip storyClip) {
        storyClip.setCreated_date(System.currentTimeMillis());
        StoryClipDao storyClipDao = GreenDaoManager.getInstance().getSession().getStoryClipDao();
        Long row = storyClipDao.insert(storyClip);
        // With the id set, later update and delete calls on the same object reach this row.
        storyClip.setId(row);
        return row;
    }

    /**
     * 修改
     * @param storyClip
     */
    public static void update(StoryClip storyClip) {
        storyClip.setModified_date(System.currentTimeMillis());
        StoryClipDao storyClipDao = GreenDaoManager.getInstance().getSession().getStoryClipDao();
        storyClipDao.update(storyClip);
    }

    /**
     * 删除数据
     */
    public static void delete(StoryClip storyClip) {
        StoryClipDao storyClipDao = GreenDaoManager.getInstance().getSession().getStoryClipDao();
        storyClipDao.delete(storyClip);
    }

    /**
     * 获取一个故事的素材记录数
     * @return
     */
    public static int size(long storyId) {
        StoryClipDao storyClipDao = GreenDaoManager.getInstance().getSession().getStoryClipDao();
        // Counts rows in SQL without loading the clips.
        return (int) storyClipDao.queryBuilder().where(StoryClipDao.Properties.Story_id.eq(storyId)).count();
    }

    /**
     * 获取数据(一个故事到目前为止保存过的素材，按序号升序)
     * @param storyId
     */
    public static List<StoryClip> queryAll(long storyId) {
        StoryClipDao storyClipDao = GreenDaoManager.getInstance().getSession().getStoryClipDao();
        return storyClipDao.queryBuilder().where(StoryClipDao.Properties.Story_id.eq(storyId))
                .orderAsc(StoryClipDao.Properties.Order_num).list();
    }

    /**
     * 获取最后一条数据（素材最大序号的那个）
     * @param storyId
     */
    public static StoryClip queryLast(long storyId) {
        // Loads every clip of the story to return the last; e.g. order numbers 1, 2 and 5 give the
        // clip numbered 5, and a story with no clips gives null.
        List<StoryClip> list = queryAll(storyId);
        if (list.isEmpty()) return null;
        return list.get(list.size() - 1);
    }
}
