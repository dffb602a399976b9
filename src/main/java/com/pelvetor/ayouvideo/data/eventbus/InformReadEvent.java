package com.pelvetor.ayouvideo.data.eventbus;

/**
 * 全部已读
 */
public class InformReadEvent {
}
