/*
 * Static wrappers over android.util.Log. The one-argument info call uses the shared AYOU tag; the
 * others pass the caller's tag.
 */
package com.pelvetor.ayouvideo.util;

import android.util.Log;

/**
 * Log wrapper with the app's default tag.
 */
public class LogUtils {

    private static final String TAG = "AYOU";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
