/*
 * Event class with no fields; its type alone is the message.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class UploadServerErrorEvent {
}
