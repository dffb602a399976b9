/*
 * Holds one shared constant, MAX_DELTA_MS, set to 3000 ms.
 */
package com.pelvetor.ayouvideo.feature.make.widget;

public class VideoConfig {
    public static final int MAX_DELTA_MS = 3000;
}
