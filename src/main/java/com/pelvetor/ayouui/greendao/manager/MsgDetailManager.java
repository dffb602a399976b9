/*
 * Stores and looks up message details by msg_id through greenDAO; insert keeps the first stored
 * detail for a msg_id and ignores later ones.
 */
package com.pelvetor.ayouui.greendao.manager;

import com.pelvetor.ayouui.greendao.MsgDetailDao;
import com.pelvetor.ayouui.greendao.dao.MsgDetail;

public class MsgDetailManager {
    /**
     * 插入数据(相同消息id已存在时不插入)
     * @param detail
     */
    public static void insert(MsgDetail detail) {
        MsgDetailDao msgDetailDao = GreenDaoManager.getInstance().getSession().getMsgDetailDao();
        MsgDetail msgDetail = msgDetailDao.queryBuilder()
                .where(MsgDetailDao.Properties.Msg_id.eq(detail.getMsg_id())).build().unique();
        if (msgDetail == null) {
            msgDetailDao.insert(detail);
        }
    }

    /**
     * 根据id查询
     * @param id
     * @return
     */
    public static MsgDetail query(String id){
        MsgDetailDao msgDetailDao = GreenDaoManager.getInstance().getSession().getMsgDetailDao();
        // Returns null when no detail has this id; unique() throws if several rows share it.
        return msgDetailDao.queryBuilder().where(MsgDetailDao.Properties.Msg_id.eq(id)).build().unique();
    }
}
