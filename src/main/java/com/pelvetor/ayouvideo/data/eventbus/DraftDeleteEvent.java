package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 草稿箱功能
 * 删除草稿
 */
public class DraftDeleteEvent {
}
