/*
 * Event class with no payload; the class itself is the signal.
 */
package com.pelvetor.ayouvideo.data.eventbus;

public class UploadStorySuccessEvent {
}
