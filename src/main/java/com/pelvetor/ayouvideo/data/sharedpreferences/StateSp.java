/*
 * Stores the play quality choice and three one-off flags in the private "state" preferences file,
 * through static getters and setters that look the file up again on every call. Each flag reads
 * false until its setter writes it. Every setter uses apply, so later reads see the value at once
 * while the disk write happens in the background.
 */
package com.pelvetor.ayouvideo.data.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvetor.ayouvideo.AYOUApplication;
import com.pelvetor.ayouvideo.bean.PlayOptions;

/**
 * 设置与提示状态：播放清晰度、仅 Wi-Fi 播放、引导页和发布规则是否已看过。
 */
public class StateSp {

    private static final String NAME = "state";
    private static final String KEY_PLAY_OPTIONS_TYPE = "play_options_type";
    private static final String KEY_GUIDE_SHOW = "guide_show";
    private static final String KEY_ONLY_WIFI = "only_wifi";
    private static final String KEY_PUBLISH_RULE_SHOW = "publish_rule_show";

    private static SharedPreferences sp() {
        // Needs the application instance to exist before any of these calls.
        return AYOUApplication.getAppInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 默认 1080P */
    public static int getPlayOptionsType() {
        return sp().getInt(KEY_PLAY_OPTIONS_TYPE, PlayOptions.OPTIONS_DEFAULT);
    }

    public static void setPlayOptionsType(int type) {
        sp().edit().putInt(KEY_PLAY_OPTIONS_TYPE, type).apply();
    }

    public static boolean isGuideShow() {
        return sp().getBoolean(KEY_GUIDE_SHOW, false);
    }

    public static void setGuideShow(boolean show) {
        sp().edit().putBoolean(KEY_GUIDE_SHOW, show).apply();
    }

    public static boolean isOnlyWifi() {
        return sp().getBoolean(KEY_ONLY_WIFI, false);
    }

    public static void setOnlyWifi(boolean onlyWifi) {
        sp().edit().putBoolean(KEY_ONLY_WIFI, onlyWifi).apply();
    }

    public static boolean isPublishRuleShow() {
        return sp().getBoolean(KEY_PUBLISH_RULE_SHOW, false);
    }

    /** 发布规则已确认 */
    public static void setPublishRuleShow() {
        // Only ever stores true; this class has no way to set the flag back to false.
        sp().edit().putBoolean(KEY_PUBLISH_RULE_SHOW, true).apply();
    }
}
