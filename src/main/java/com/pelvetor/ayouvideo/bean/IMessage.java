/*
 * Wraps one MsgDetail under the msg_detail property; it is null until set.
 */
package com.pelvetor.ayouvideo.bean;

import com.pelvetor.ayouui.greendao.dao.MsgDetail;

public class IMessage {

    private MsgDetail msg_detail;

    public MsgDetail getMsg_detail() {
        return msg_detail;
    }

    public void setMsg_detail(MsgDetail msg_detail) {
        this.msg_detail = msg_detail;
    }

}
