/*
 * Holds one page of message-list data as a list of inform records behind plain accessors.
 */
package com.pelvetor.ayouvideo.feature.inform.bean;

import com.pelvetor.ayouui.greendao.dao.InformRecord;

import java.util.List;

public class MessageListPage {


    private List<InformRecord> msg_list;

    public List<InformRecord> getMsg_list() {
        return msg_list;
    }

    public void setMsg_list(List<InformRecord> msg_list) {
        this.msg_list = msg_list;
    }
}
