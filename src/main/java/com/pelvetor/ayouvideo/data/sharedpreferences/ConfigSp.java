/*
 * Stores one string, the version the user chose to ignore, in the private "config" preferences
 * file. Each call looks the file up through AYOUApplication.getAppInstance, so it works only after
 * the application's onCreate has set that instance.
 */
package com.pelvetor.ayouvideo.data.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvetor.ayouvideo.AYOUApplication;

/**
 * 应用配置：用户选择忽略的新版本号。
 */
public class ConfigSp {

    private static final String NAME = "config";
    private static final String KEY_IGNORE_VERSION = "ignore_version";

    private static SharedPreferences sp() {
        return AYOUApplication.getAppInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 没有忽略过时为空串 */
    public static String getIgnoreVersion() {
        return sp().getString(KEY_IGNORE_VERSION, "");
    }

    public static void saveIgnoreVersion(String version) {
        // apply saves asynchronously, but later reads in this process already see the new value.
        sp().edit().putString(KEY_IGNORE_VERSION, version).apply();
    }
}
