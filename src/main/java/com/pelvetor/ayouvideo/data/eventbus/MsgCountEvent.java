package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 消息总数
 */
public class MsgCountEvent {
}
