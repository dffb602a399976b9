/*
 * Converts dp to pixels using either a context's display density or the system's, and reads the
 * screen height and the status bar height. Every method is a stateless static.
 */
package com.pelvetor.ayouui.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px conversion and screen metrics.
 */
public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses the system metrics, so no context is needed.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimension is missing; the method then falls
        // back to 24dp converted with this context's density.
        return id > 0 ? res.getDimensionPixelSize(id) : dp2px(context, 24);
    }
}
