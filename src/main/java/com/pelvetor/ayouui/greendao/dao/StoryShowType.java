package com.pelvetor.ayouui.greendao.dao;

/**
 * 作品列表项的类型：1 上传中的故事，2 已发布的故事，3 其他（标签）。
 */
public interface StoryShowType {
    int getType();
}
