/*
 * The record is fixed at construction and read back through getData; there is no setter.
 */
package com.pelvetor.ayouui.event;

/**
 * 数据库记录变更事件，携带变更的记录。
 */
public class DBEvent<T> {
    private T data;

    public DBEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
