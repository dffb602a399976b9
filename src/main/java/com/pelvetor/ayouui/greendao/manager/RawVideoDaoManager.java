/*
 * Finds one raw video row by its path through the greenDAO session; no match returns null, and
 * several matches make unique() throw.
 */
package com.pelvetor.ayouui.greendao.manager;

import com.pelvetor.ayouui.greendao.RawVideoDao;
import com.pelvetor.ayouui.greendao.dao.RawVideo;

public class RawVideoDaoManager {

    /**
     * 根据视频路径查询
     * @param path
     * @return
     */
    public static RawVideo queryByPath(String path){
        RawVideoDao rawVideoDao = GreenDaoManager.getInstance().getSession().getRawVideoDao();
        return rawVideoDao.queryBuilder().where(RawVideoDao.Properties.Path.eq(path)).build().unique();
    }

}
