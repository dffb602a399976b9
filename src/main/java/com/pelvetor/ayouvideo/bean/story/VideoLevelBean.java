/*
 * Declares a class with no fields or methods of its own.
 */
package com.pelvetor.ayouvideo.bean.story;

public class VideoLevelBean {
}
