/*
 * Gives an activity's status bar an opaque colour and dark or light icons. setStatusBarMode
 * resolves a colour resource and passes the colour to init.
 */
package com.pelvetor.ayouvideo.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar colour and icon mode.
 */
public class StatusBarUtils {

    /**
     * @param darkText dark icons and text, for a light bar
     * @param colorRes colour resource of the bar
     */
    public static void setStatusBarMode(Activity activity, boolean darkText, int colorRes) {
        init(activity, ContextCompat.getColor(activity, colorRes), darkText);
    }

    public static void init(Activity activity, int color, boolean darkText) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and the bar-background flag set, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // The light-status-bar flag exists from API 23; below that, only the colour changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // OR sets and AND-NOT clears just this bit, so the other system UI flags on the decor
            // view are kept.
            flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
