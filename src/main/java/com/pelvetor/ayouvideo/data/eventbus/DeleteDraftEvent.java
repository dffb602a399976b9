package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 删除草稿后发送该event
 */
public class DeleteDraftEvent {
}
