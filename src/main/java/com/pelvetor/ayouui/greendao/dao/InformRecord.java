/*
 * Stores one message as received from the server plus three local-only fields, persisted with
 * greenDAO. Comparable orders a list of records from newest to oldest by msg_time. Serializable
 * allows the whole record, local flags included, to be written with Java serialization.
 */
package com.pelvetor.ayouui.greendao.dao;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 消息记录：服务端消息字段，加上本地保存时记下的所属用户、已读和本地标记
 */
@Entity
public class InformRecord implements Comparable<InformRecord>, Serializable {

    /**
     * Null before insert; autoincrement lets the database assign it.
     */
    @Id(autoincrement = true)
    private Long id;
    private String msg_id;
    private String msg_type;
    private String msg_title;
    private String msg_desc;
    /**
     * A long timestamp and the only field compareTo reads; records with equal msg_time compare as
     * 0, so a stable sort keeps their incoming order.
     */
    private long msg_time;
    private String cover_url;
    private String head_url;
    private String user_id;
    private String story_id;
    /**
     * Stored as a String, not a boolean; its text is saved exactly as set.
     */
    private String is_subscribe;
    private String dbUser;
    /**
     * Primitive booleans default to false, so a record built with the no-argument constructor
     * starts unread and not local.
     */
    private boolean isRead;
    private boolean isFromLocal;

    public InformRecord() {
    }

    /**
     * All-field constructor with arguments in field order; the id may be null for a record not yet
     * inserted.
     */
    public InformRecord(Long id, String msg_id, String msg_type, String msg_title, String msg_desc, long msg_time, String cover_url, String head_url, String user_id, String story_id, String is_subscribe, String dbUser, boolean isRead, boolean isFromLocal) {
        this.id = id;
        this.msg_id = msg_id;
        this.msg_type = msg_type;
        this.msg_title = msg_title;
        this.msg_desc = msg_desc;
        this.msg_time = msg_time;
        this.cover_url = cover_url;
        this.head_url = head_url;
        this.user_id = user_id;
        this.story_id = story_id;
        this.is_subscribe = is_subscribe;
        this.dbUser = dbUser;
        this.isRead = isRead;
        this.isFromLocal = isFromLocal;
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

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }

    public String getMsg_desc() {
        return msg_desc;
    }

    public void setMsg_desc(String msg_desc) {
        this.msg_desc = msg_desc;
    }

    public long getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(long msg_time) {
        this.msg_time = msg_time;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getDbUser() {
        return dbUser;
    }

    public void setDbUser(String dbUser) {
        this.dbUser = dbUser;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsFromLocal() {
        return isFromLocal;
    }

    public void setIsFromLocal(boolean isFromLocal) {
        this.isFromLocal = isFromLocal;
    }

    /** 按消息时间倒序：新的在前 */
    @Override
    public int compareTo(InformRecord o) {
        // Arguments are swapped to reverse the order. With this.msg_time 100 and o.msg_time 200,
        // Long.compare(200, 100) returns 1, so this record sorts after the newer one. Long.compare
        // avoids the overflow that subtracting two large timestamps could cause.
        return Long.compare(o.msg_time, msg_time);
    }
}
