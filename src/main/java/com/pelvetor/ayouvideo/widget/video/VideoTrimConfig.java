/*
 * Package-wide constants: the thumbnail count and the shortest allowed trim duration.
 */
package com.pelvetor.ayouvideo.widget.video;

interface VideoTrimConfig {

    int RANGE_THUMB_COUNT = 11;  //等分缩略图的数量
    long MIN_TRIM_DURATION = 1000;  //最短修剪时间
}
