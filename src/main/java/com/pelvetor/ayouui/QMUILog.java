package com.pelvetor.ayouui;

import android.util.Log;

/**
 * Log wrapper of the UI library.
 */
public class QMUILog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
