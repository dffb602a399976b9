/*
 * Builds Umeng social SDK share media. Each method creates an image, music, video or web object
 * and copies title, thumbnail, description and link arguments onto it. The UM_ constants are
 * integer labels for the text, image, music, video and web media kinds.
 */
package com.pelvetor.ayouvideo.util;

import android.content.Context;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

public class UMCreator {
    public static final int UM_TEXT = 0;
    public static final int UM_IMAGE = 1;
    public static final int UM_MUSIC = 2;
    public static final int UM_VIDEO = 3;
    public static final int UM_WEB = 4;

    public static UMImage getUMImage(Context context, String val) {
        return new UMImage(context, val);
    }

    /**
     * url goes to the UMusic constructor, and targetUrl is stored separately through
     * setmTargetUrl.
     */
    public static UMusic getUMusic(String url, String title, UMImage thumb, String des, String targetUrl) {
        UMusic music = new UMusic(url);
        music.setTitle(title);
        music.setThumb(thumb);
        music.setDescription(des);
        music.setmTargetUrl(targetUrl);
        return music;
    }

    /**
     * url goes to the UMVideo constructor, and h5Url is stored separately through setH5Url.
     */
    public static UMVideo getUMVideo(String url, String title, UMImage thumb, String des, String h5Url) {
        UMVideo video = new UMVideo(url);
        video.setTitle(title);
        video.setThumb(thumb);
        video.setDescription(des);
        video.setH5Url(h5Url);
        return video;
    }

    /**
     * The thumbnail is typically built with getUMImage, and the same UMImage type is accepted by
     * the music and video builders.
     */
    public static UMWeb getUMWeb(String url, String title, UMImage thumb, String des) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(thumb);
        web.setDescription(des);
        return web;
    }
}
