/*
 * Persists a message id string next to an autoincrement row id.
 */
package com.pelvetor.ayouui.greendao.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 消息详情，按消息 id 保存一次
 */
@Entity
public class MsgDetail {

    @Id(autoincrement = true)
    private Long id;
    /**
     * No unique constraint is declared on it, so the database accepts repeated values.
     */
    private String msg_id;

    public MsgDetail() {
    }

    public MsgDetail(Long id, String msg_id) {
        this.id = id;
        this.msg_id = msg_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

}
